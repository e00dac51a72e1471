/*
 * One node of the location tree that LocationTreeValidator walks: the id, name and description of
 * a Location, with a children list that the tree's builder fills.
 */
package com.welvera.osgi.fw.services.topology;

import java.util.ArrayList;
import java.util.List;

/**
 * Location tree node.
 */
public class LocationTree {

	/** The id. */
	private final Long id;

	/** The name. */
	private final String name;

	/** The description. */
	private final String description;

	/** The children. */
	private final List<LocationTree> children = new ArrayList<>();

	/**
	 * Instantiates a new location tree node with no children.
	 *
	 * @param location the location
	 */
	public LocationTree(Location location) {
		this.id = location.getId();
		this.name = location.getName();
		this.description = location.getDescription();
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the children, which the builder adds to.
	 *
	 * @return the children
	 */
	public List<LocationTree> getChildren() {
		return children;
	}
}
