/*
 * The locations service: keeps the location tree in a cache by id and in persistence, in step.
 * The cache holds its own Location objects: what comes in is copied, what goes out is a copy.
 * Every change is checked by the validators before it is saved and cached, and then announced to
 * the TopologyUpdateService listeners with the path names of the location, the root left out.
 */
package com.welvera.osgi.fw.services.topology.impl;

import com.welvera.osgi.fw.persistence.service.PersistenceService;
import com.welvera.osgi.fw.persistence.service.exception.PersistenceException;
import com.welvera.osgi.fw.services.topology.Location;
import com.welvera.osgi.fw.services.topology.LocationTree;
import com.welvera.osgi.fw.services.topology.LocationsService;
import com.welvera.osgi.fw.services.topology.TopologyConstants;
import com.welvera.osgi.fw.services.topology.TopologyUpdateService;
import com.welvera.osgi.fw.services.topology.exception.TopologyException;
import com.welvera.osgi.fw.services.topology.exception.TopologyExceptionCode;
import com.welvera.osgi.fw.services.topology.validation.impl.LocationTreeValidator;
import com.welvera.osgi.fw.services.topology.validation.impl.LocationValidator;
import com.welvera.osgi.fw.utils.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implementation of the locations service.
 */
public class LocationsServiceImpl implements LocationsService {

	/** The persistence service. */
	private final PersistenceService persistenceService;

	/** The listeners told of each change. */
	private final List<TopologyUpdateService> topologyUpdateServices;

	/** The cached locations by id, in the order they were added. */
	private final Map<Long, Location> cache = new LinkedHashMap<>();

	/**
	 * Instantiates a new locations service and loads the tree from persistence.
	 *
	 * @param persistenceService the persistence service
	 * @param topologyUpdateServices the listeners told of each change
	 */
	public LocationsServiceImpl(PersistenceService persistenceService, List<TopologyUpdateService> topologyUpdateServices) {
		this.persistenceService = persistenceService;
		this.topologyUpdateServices = topologyUpdateServices;
		loadFromPersistence();
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#getLocation(java.lang.Long)
	 */
	@Override
	public Location getLocation(Long locationID) throws TopologyException {
		return copy(cached(locationID));
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#getLocations(java.util.List)
	 */
	@Override
	public List<Location> getLocations(List<Long> locationIDs) throws TopologyException {
		List<Location> locations = new ArrayList<>();
		for (Long id : locationIDs) {
			locations.add(getLocation(id));
		}
		return locations;
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#getLocations()
	 */
	@Override
	public List<Location> getLocations() {
		List<Location> locations = new ArrayList<>();
		if (cache.containsKey(TopologyConstants.ROOT_ID)) {
			collect(cache.get(TopologyConstants.ROOT_ID), locations);
		}
		return locations;
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#addLocation(com.welvera.osgi.fw.services.topology.Location)
	 */
	@Override
	public Location addLocation(Location location) throws TopologyException {
		validate(new LocationValidator(), location);
		if (cache.containsKey(location.getId())) {
			throw new TopologyException("Location already exists: " + location.getId(), TopologyExceptionCode.LOCATION_EXISTS);
		}
		cached(location.getParentId());
		checkNameFree(location);
		if (cache.size() >= TopologyConstants.MAXLOCATION) {
			throw new TopologyException("The tree already holds " + TopologyConstants.MAXLOCATION + " locations", TopologyExceptionCode.LOCATION_NOT_ADDED);
		}
		return store(location);
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#updateLocation(com.welvera.osgi.fw.services.topology.Location)
	 */
	@Override
	public void updateLocation(Location newLocation) throws TopologyException {
		cached(newLocation.getId());
		checkNotRoot(newLocation.getId());
		validate(new LocationValidator(), newLocation);
		cached(newLocation.getParentId());
		for (Location above : path(newLocation.getParentId())) {
			if (above.getId().equals(newLocation.getId())) {
				throw new TopologyException("A location cannot move below itself: " + newLocation.getId(), TopologyExceptionCode.VALIDATION_ERROR);
			}
		}
		checkNameFree(newLocation);
		store(newLocation);
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#removeLocation(java.lang.Long)
	 */
	@Override
	public void removeLocation(Long deletedId) throws TopologyException {
		List<Location> removed = new ArrayList<>(List.of(cached(deletedId)));
		checkNotRoot(deletedId);
		for (int i = 0; i < removed.size(); i++) {
			removed.addAll(children(cache, removed.get(i).getId()));
		}
		Collections.reverse(removed);
		for (Location location : removed) {
			List<String> pathNames = pathNames(location.getId());
			try {
				persistenceService.delete(location);
			} catch (PersistenceException e) {
				throw new TopologyException(e.getMessage(), e, TopologyExceptionCode.PERSISTENCE_ERROR);
			}
			cache.remove(location.getId());
			for (TopologyUpdateService topologyUpdateService : topologyUpdateServices) {
				topologyUpdateService.remove(pathNames);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#loadFromPersistence()
	 */
	@Override
	public void loadFromPersistence() {
		cache.clear();
		try {
			for (Map.Entry<String, Map<String, Object>> node : persistenceService.load(TopologyConstants.TOPOLOGY_CONFIGURABLE).entrySet()) {
				cache.put(Long.valueOf(node.getKey()), new Location(Long.valueOf(node.getKey()), node.getValue()));
			}
			if (!cache.containsKey(TopologyConstants.ROOT_ID)) {
				Location root = new Location(TopologyConstants.ROOT_NAME, null, TopologyConstants.ROOT_PARENT_ID);
				root.setId(TopologyConstants.ROOT_ID);
				persistenceService.save(root);
				cache.put(TopologyConstants.ROOT_ID, root);
			}
		} catch (PersistenceException e) {
			throw new IllegalStateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#removeFromCacheAndPersistence()
	 */
	@Override
	public void removeFromCacheAndPersistence() {
		cache.clear();
		try {
			persistenceService.deleteAll(TopologyConstants.TOPOLOGY_CONFIGURABLE);
		} catch (PersistenceException e) {
			throw new IllegalStateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#getLocationPath(long)
	 */
	@Override
	public List<Location> getLocationPath(long locationId) throws TopologyException {
		cached(locationId);
		return path(locationId).stream().map(LocationsServiceImpl::copy).collect(Collectors.toList());
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#getOrCreateLocation(java.util.List)
	 */
	@Override
	public Location getOrCreateLocation(List<String> locationNames) throws TopologyException {
		Location current = cached(TopologyConstants.ROOT_ID);
		for (String name : locationNames) {
			Location child = child(current.getId(), name);
			current = child != null ? child : addLocation(new Location(name, null, current.getId()));
		}
		return copy(current);
	}

	/* (non-Javadoc)
	 * @see com.welvera.osgi.fw.services.topology.LocationsService#resetLocationsTree()
	 */
	@Override
	public void resetLocationsTree() {
		removeFromCacheAndPersistence();
		loadFromPersistence();
	}

	/**
	 * Checks the tree with the location in it, saves the location, caches a copy and tells the listeners.
	 *
	 * @param location the location, new or with new values
	 * @return a copy of the stored location
	 * @throws TopologyException if the tree is refused or saving fails
	 */
	private Location store(Location location) throws TopologyException {
		Location stored = copy(location);
		Map<Long, Location> candidate = new LinkedHashMap<>(cache);
		candidate.put(stored.getId(), stored);
		validate(new LocationTreeValidator(), tree(candidate, candidate.get(TopologyConstants.ROOT_ID)));
		try {
			persistenceService.save(stored);
		} catch (PersistenceException e) {
			throw new TopologyException(e.getMessage(), e, TopologyExceptionCode.PERSISTENCE_ERROR);
		}
		cache.put(stored.getId(), stored);
		List<String> pathNames = pathNames(stored.getId());
		for (TopologyUpdateService topologyUpdateService : topologyUpdateServices) {
			topologyUpdateService.update(pathNames);
		}
		return copy(stored);
	}

	/**
	 * Runs a validator, reporting a refusal as a validation error.
	 */
	private static <T> void validate(Validator<T> validator, T object) throws TopologyException {
		try {
			validator.validate(object);
		} catch (IllegalArgumentException e) {
			throw new TopologyException(e.getMessage(), e, TopologyExceptionCode.VALIDATION_ERROR);
		}
	}

	/**
	 * Gets the cached location.
	 *
	 * @throws TopologyException if there is none with this id
	 */
	private Location cached(Long id) throws TopologyException {
		Location location = cache.get(id);
		if (location == null) {
			throw new TopologyException("Location not found: " + id, TopologyExceptionCode.LOCATION_NOT_FOUND);
		}
		return location;
	}

	/**
	 * Refuses the root, which cannot be updated or removed.
	 */
	private static void checkNotRoot(Long id) throws TopologyException {
		if (TopologyConstants.ROOT_ID.equals(id)) {
			throw new TopologyException("The root cannot be changed", TopologyExceptionCode.VALIDATION_ERROR);
		}
	}

	/**
	 * Refuses a location whose parent has another child of the same name.
	 */
	private void checkNameFree(Location location) throws TopologyException {
		Location sibling = child(location.getParentId(), location.getName());
		if (sibling != null && !sibling.getId().equals(location.getId())) {
			throw new TopologyException("Location already exists: " + location.getName(), TopologyExceptionCode.LOCATION_EXISTS);
		}
	}

	/**
	 * Gets the cached child of this name, or null.
	 */
	private Location child(Long parentId, String name) {
		return children(cache, parentId).stream().filter(l -> l.getName().equals(name)).findFirst().orElse(null);
	}

	/**
	 * Gets the children of a location, in the order they were added.
	 */
	private static List<Location> children(Map<Long, Location> locations, Long parentId) {
		return locations.values().stream().filter(l -> parentId.equals(l.getParentId())).collect(Collectors.toList());
	}

	/**
	 * Adds copies of a location and everything below it, depth first.
	 */
	private void collect(Location location, List<Location> locations) {
		locations.add(copy(location));
		for (Location child : children(cache, location.getId())) {
			collect(child, locations);
		}
	}

	/**
	 * Builds the location tree below a location.
	 */
	private static LocationTree tree(Map<Long, Location> locations, Location location) {
		LocationTree node = new LocationTree(location);
		for (Location child : children(locations, location.getId())) {
			node.getChildren().add(tree(locations, child));
		}
		return node;
	}

	/**
	 * Gets the cached locations from the root down to this one.
	 */
	private List<Location> path(Long id) {
		LinkedList<Location> path = new LinkedList<>();
		for (Location location = cache.get(id); location != null; location = cache.get(location.getParentId())) {
			path.addFirst(location);
		}
		return path;
	}

	/**
	 * Gets the names from the level under the root down to this location.
	 */
	private List<String> pathNames(Long id) {
		return path(id).stream().skip(1).map(Location::getName).collect(Collectors.toList());
	}

	/**
	 * Copies a location, id included.
	 */
	private static Location copy(Location location) {
		Location copy = new Location(location.getName(), location.getDescription(), location.getParentId());
		copy.setId(location.getId());
		return copy;
	}
}
