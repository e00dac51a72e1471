/*
 * Checks a whole location tree depth first. Each node gets the same id, name and description
 * checks as in LocationValidator and its nesting level is range-checked. The root starts at level
 * 0 and each child is one level deeper than its parent. Reporting a failure is left to
 * Preconditions.
 */
package com.welvera.osgi.fw.services.topology.validation.impl;

import com.welvera.osgi.fw.services.topology.LocationTree;
import com.welvera.osgi.fw.services.topology.TopologyConstants;
import com.welvera.osgi.fw.utils.validation.Preconditions;
import com.welvera.osgi.fw.utils.validation.Validator;

import java.util.List;

/**
 * Validate a location tree and all its children.
 * */
public class LocationTreeValidator implements Validator<LocationTree> {

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.utils.validation.Validator#validate(java.lang.Object)
	 */
	@Override
	public void validate(LocationTree locationTree) {
		validateLocationTreeInstance(locationTree,0);
	}
	private void validateLocationTreeInstance(LocationTree locationTree,int level) {
		// locationTree must not be null, since its getters are called before any check can report.
		Preconditions.getInstance().checkNotNull("Check id is not null", locationTree.getId());
		Preconditions.getInstance().checkNotNull("Check name is not null", locationTree.getName());
		Preconditions.getInstance().checkMinLength("Check name length min", locationTree.getName(), TopologyConstants.LOCATIONNAMEMINLENGTH);
		Preconditions.getInstance().checkMaxLength("Check name length max", locationTree.getName(), TopologyConstants.LOCATIONNAMEMAXLENGTH);
		Preconditions.getInstance().checkMaxLength("Check description length max", locationTree.getDescription(), TopologyConstants.LOCATIONDESCRIPTIONMAXLENGTH);
		// accepted levels range from -1 to MAXLEVEL
		Preconditions.getInstance().checkRange("Check level of location tree", level, -1, TopologyConstants.MAXLEVEL);
		List<LocationTree> children = locationTree.getChildren();
		// A null children list ends the recursion at this node, just like an empty one.
		if(children!=null) {
			// Example: root at 0, child at 1, and so on; a node five steps below the root reaches
			// level 5, beyond MAXLEVEL 4.
			int newLevel=level+1;
			for (LocationTree l : children) {
				validateLocationTreeInstance(l,newLevel);
			}
		}
	}
}
