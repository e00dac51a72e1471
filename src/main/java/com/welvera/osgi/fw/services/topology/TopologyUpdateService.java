package com.welvera.osgi.fw.services.topology;

import com.welvera.osgi.fw.services.topology.exception.TopologyException;

import java.util.List;

/**
 * A service that should be implemented in case of needed behavior on location
 * modification.
 */
public interface TopologyUpdateService {

	/**
	 * Update the services relative to the location sent if valid.
	 *
	 * @param fullPathNames
	 *            comprising Location names
	 * @throws TopologyException
	 *             the topology exception
	 */
	public void update(List<String> fullPathNames) throws TopologyException;

	/**
	 * Remove the services relative to the removed location if valid.
	 *
	 * @param fullPathNames
	 *            comprising removed Location names
	 * @throws TopologyException
	 *             the topology exception
	 */
	public void remove(List<String> fullPathNames) throws TopologyException;
}
