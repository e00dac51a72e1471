package com.welvera.osgi.fw.services.topology;

import com.welvera.osgi.fw.services.topology.exception.TopologyException;

import java.util.List;

/**
 * Service providing the definition of locations in Hierarchical way.
 */
public interface LocationsService {

    /**
     * Return Location which matches the location Id.
     *
     * @param locationID the location id
     * @return the location
     * @throws TopologyException 
     */
    public Location getLocation(Long locationID) throws TopologyException;
    
    /**
     * Return Location elements from list of location Id's.
     *
     * @param locationIDs the location ids
     * @return the locations
     * @throws TopologyException 
     */
    public List<Location> getLocations(List<Long> locationIDs) throws TopologyException;
    
    /**
     * Return the location tree.
     *
     * @return the locations
     */
    public List<Location> getLocations();
    
    /**
     * Add Location.
     *
     * @param location the location
     * @return the location that has been added with id
     * @throws TopologyException 
     */
    public Location addLocation(Location location) throws TopologyException;

    /**
     * Update location.
     *
     * @param newLocation the new location
     * @throws TopologyException 
     */
    public void updateLocation(Location newLocation) throws TopologyException;

    /**
     * Remove location.
     *
     * @param deletedId the deleted Id
     * @throws TopologyException 
     */
    public void removeLocation(Long deletedId) throws TopologyException;
    
    
    /**
     * Load locations from persistence and cache it 
     */
    public void loadFromPersistence();
    
    /**
     * Remove all locations from cache and persistence 
     */
    public void removeFromCacheAndPersistence();
    
    /**
     * Return the location path from root as a list of locations. 
     *
     * @param locationId the location id
     * @return the location path
     * @throws TopologyException 
     */
    public List<Location> getLocationPath(long locationId) throws TopologyException;
    
    /**
     * 
     * This method create the Location tree with the path provided if not already exists
     * @throws TopologyException 
     */
    public Location getOrCreateLocation(List<String>  locationNames) throws TopologyException;
    
	/**
	 * Reset the existing location tree.
	 */
	public void resetLocationsTree();
    
}
