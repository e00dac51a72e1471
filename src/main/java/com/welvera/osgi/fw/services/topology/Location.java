/*
 * Holds one named location in a hierarchy, linked to its parent only by a parent id rather than by
 * object references. Each constructor either draws a random id or takes one given by the caller.
 * toMap and fromMap convert the name, description and parent id to and from a key/value map using
 * the same three keys. The id is not part of that map; it travels separately as the node name.
 * fromMap checks the map before copying anything, so a rejected map leaves the bean unchanged.
 */
package com.welvera.osgi.fw.services.topology;

import com.welvera.osgi.fw.persistence.entity.MappableEntity;
import com.welvera.osgi.fw.persistence.service.exception.PersistenceException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Location class bean representation.
 */
public class Location implements MappableEntity {
    /** The id. */
    private Long id;
    
    /** The name. */
    private String name;
    
    /** The description. */
    private String description;
    
    /** The parent id. */
    private Long parentId;

    /**
     * Instantiates a new location.
     */
    public Location() {
    	// The id is the upper 64 bits of a random UUID, so it can be negative.
    	this.id = UUID.randomUUID().getMostSignificantBits();
    }

    /**
     * Instantiates a new location.
     *
     * @param name the name
     */
    public Location(String name) {
        this.name = name;
        this.id = UUID.randomUUID().getMostSignificantBits();
    }
    
    /**
     * Instantiates a new location.
     *
     * @param id the id
     * @param properties the properties
     * @throws PersistenceException if a property in the map is not valid
     */
    public Location(Long id, Map<String, Object> properties) throws PersistenceException {
    	this.id = id;
    	// The id is set first because fromMap never touches it; if validation fails the
    	// constructor throws and no instance is returned.
    	fromMap(properties);
    }
    
    /**
     * Instantiates a new location.
     *
     * @param name the name
     * @param description the description
     * @param parentId the parent id
     */
    public Location(String name, String description, Long parentId) {
    	// Delegating to the one-argument constructor gives this location a fresh random id as well
    	// as its name.
    	this(name);
    	this.description = description;
    	this.parentId = parentId;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the parent id.
     *
     * @param parentId the new parent id
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
     * Gets the parent id.
     *
     * @return the parent id
     */
    public Long getParentId() {
        return parentId;
    }

    /* (non-Javadoc)
     * @see com.welvera.osgi.fw.persistence.entity.MappableEntity#toMap()
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("name", name);
        result.put("description", description);
        // The key "parentID" matches TopologyConstants.TOPOLOGY_PARENT_ID, which fromMap and
        // isValidProperties read back.
        result.put("parentID", parentId);
        return result;
    }

    /* (non-Javadoc)
     * @see com.welvera.osgi.fw.persistence.entity.MappableEntity#fromMap(java.util.Map)
     */
    @Override
	public void fromMap(Map<String, Object> properties) throws PersistenceException {
    	if (!isValidProperties(properties)) {
    		throw new PersistenceException("Location fromMap: A property in the map is not valid");
    	}
        // A name value that is not a String, or a parentID that is not a Long, fails the cast here
        // with ClassCastException rather than PersistenceException.
        this.name = (String) properties.get("name");
        // A missing or null description keeps whatever description this bean already had instead
        // of clearing it.
        if (properties.get("description") != null) {
        	this.description = (String) properties.get("description");        	
        }
        this.parentId = (Long) properties.get("parentID");
    }

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.persistence.entity.MappableEntity#getConfigurable()
	 */
	@Override
	public String getConfigurable() {
		return TopologyConstants.TOPOLOGY_CONFIGURABLE;
	}

	 /* (non-Javadoc)
     * @see com.welvera.osgi.fw.persistence.entity.MappableEntity#getNodeName()
     */
	@Override
	public String getNodeName() {
		// The id serves as the node name, so this throws NullPointerException if setId(null) was
		// called.
		return getId().toString();
	}
	
	/**
	 * Checks if is valid properties.
	 *
	 * @param properties the properties
	 * @return true, if is valid properties
	 */
	private boolean isValidProperties(Map<String, Object> properties) {
		boolean valid = true;
		
		// A null map is rejected here, before any get call could fail on it.
		if (properties == null) {
			return false;
		}
		
    	String nameProperty = (String) properties.get(TopologyConstants.TOPOLOGY_NAME);
    	// With the bounds 1 and 100, the name "" fails (length 0), while a single character or
    	// exactly 100 characters passes.
    	valid &= nameProperty != null && nameProperty.length() <= TopologyConstants.LOCATIONNAMEMAXLENGTH && nameProperty.length() >= TopologyConstants.LOCATIONNAMEMINLENGTH;
    	
    	Long parentIdProperty = (Long) properties.get(TopologyConstants.TOPOLOGY_PARENT_ID);
    	// A parent id is always required, including for the root, whose parent id in
    	// TopologyConstants is -1.
    	valid &= parentIdProperty != null;
    	
    	return valid;
	}

}
