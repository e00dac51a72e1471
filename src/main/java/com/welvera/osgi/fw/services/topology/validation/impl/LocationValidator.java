/*
 * Checks a single Location bean without looking at its parent or children. The id must be
 * non-null, the name must be non-null and within the length limits, and the description has a
 * maximum length. These are the same per-node checks LocationTreeValidator applies, but with no
 * level check. Failures are reported by Preconditions.
 */
package com.welvera.osgi.fw.services.topology.validation.impl;

import com.welvera.osgi.fw.services.topology.Location;
import com.welvera.osgi.fw.services.topology.TopologyConstants;
import com.welvera.osgi.fw.utils.validation.Preconditions;
import com.welvera.osgi.fw.utils.validation.Validator;

/**
 * Validate a location bean.
 * */
public class LocationValidator implements Validator<Location> {

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.utils.validation.Validator#validate(java.lang.Object)
	 */
	@Override
	public void validate(Location location) {
		// Every Location constructor sets an id except the one taking an id argument, which can
		// store null.
		Preconditions.getInstance().checkNotNull("Check id is not null", location.getId());
		Preconditions.getInstance().checkNotNull("Check name is not null",location.getName());
		Preconditions.getInstance().checkMinLength("Check name length min", location.getName(), TopologyConstants.LOCATIONNAMEMINLENGTH);
		Preconditions.getInstance().checkMaxLength("Check name length max", location.getName(), TopologyConstants.LOCATIONNAMEMAXLENGTH);
		Preconditions.getInstance().checkMaxLength("Check description length max", location.getDescription(), TopologyConstants.LOCATIONDESCRIPTIONMAXLENGTH);
	}	

}
