/*
 * A bean that the persistence keeps as a map of properties, stored under a configurable and a
 * node name.
 */
package com.welvera.osgi.fw.persistence.entity;

import com.welvera.osgi.fw.persistence.service.exception.PersistenceException;

import java.util.Map;

/**
 * An entity that can be converted to and from a property map.
 */
public interface MappableEntity {

	/**
	 * Converts the entity to a property map.
	 *
	 * @return the properties
	 */
	Map<String, Object> toMap();

	/**
	 * Reads the entity from a property map.
	 *
	 * @param properties the properties
	 * @throws PersistenceException if a property is not valid
	 */
	void fromMap(Map<String, Object> properties) throws PersistenceException;

	/**
	 * Gets the configurable the entity is stored under.
	 *
	 * @return the configurable
	 */
	String getConfigurable();

	/**
	 * Gets the node name the entity is stored under.
	 *
	 * @return the node name
	 */
	String getNodeName();
}
