package com.welvera.osgi.fw.services.topology;

/**
 * The Interface TopologyInstallationSwitcher.
 */
public interface TopologyInstallationSwitcher {

}
