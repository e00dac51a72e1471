/*
 * Tests of LocationsServiceImpl against a real PersistenceService in a temporary directory, with a
 * listener that records each update and remove call as text in heard. newService builds another
 * service on the same directory, so a test can check what reached disk by reloading. The tests
 * cover lookups, list order, listener calls, subtree removal, reset, and each refusal together
 * with the exception code it carries.
 */
package com.welvera.osgi.fw.services.topology.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvera.osgi.fw.persistence.service.PersistenceService;
import com.welvera.osgi.fw.services.topology.Location;
import com.welvera.osgi.fw.services.topology.TopologyConstants;
import com.welvera.osgi.fw.services.topology.TopologyUpdateService;
import com.welvera.osgi.fw.services.topology.exception.TopologyException;
import com.welvera.osgi.fw.services.topology.exception.TopologyExceptionCode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class LocationsServiceImplTest {

	private static final Long ROOT = TopologyConstants.ROOT_ID;

	/**
	 * JUnit gives each test a new empty directory, so no test sees another test's stored topology.
	 */
	@TempDir
	File directory;

	/**
	 * Shared by every service a test builds, since each listener made in newService appends here.
	 */
	private final List<String> heard = new ArrayList<>();

	private LocationsServiceImpl service;

	@BeforeEach
	void setUp() {
		service = newService();
	}

	private LocationsServiceImpl newService() {
		TopologyUpdateService recorder = new TopologyUpdateService() {
			@Override
			public void update(List<String> fullPathNames) {
				heard.add("update " + fullPathNames);
			}

			@Override
			public void remove(List<String> fullPathNames) {
				heard.add("remove " + fullPathNames);
			}
		};
		return new LocationsServiceImpl(new PersistenceService(directory), List.of(recorder));
	}

	private Location add(String name, Long parentId) throws TopologyException {
		return service.addLocation(new Location(name, null, parentId));
	}

	private static List<String> names(List<Location> locations) {
		return locations.stream().map(Location::getName).collect(Collectors.toList());
	}

	private static void assertCode(TopologyExceptionCode code, Executable call) {
		assertEquals(code, assertThrows(TopologyException.class, call).getExceptionCode());
	}

	@Test
	void addCachesLocationAndTellsListeners() throws TopologyException {
		Location site = add("Site", ROOT);
		Location building = add("Building", site.getId());
		assertEquals("Building", service.getLocation(building.getId()).getName());
		// Path names leave the root out, so Site alone is heard as [Site].
		assertEquals(List.of("update [Site]", "update [Site, Building]"), heard);
	}

	@Test
	void updateRenamesAndMoves() throws TopologyException {
		Location site = add("Site", ROOT);
		Location other = add("Other", ROOT);
		Location floor = add("Floor", site.getId());
		heard.clear();
		floor.setName("Roof");
		floor.setParentId(other.getId());
		service.updateLocation(floor);
		// Index 0 is the root; Roof now comes after Other because the listing goes depth first,
		// and the single update carries the new path.
		assertEquals(List.of("Site", "Other", "Roof"), names(service.getLocations()).subList(1, 4));
		assertEquals(List.of("update [Other, Roof]"), heard);
	}

	@Test
	void removeTakesSubtreeDeepestFirst() throws TopologyException {
		Location site = add("Site", ROOT);
		add("Floor", add("Building", site.getId()).getId());
		add("Kept", ROOT);
		heard.clear();
		service.removeLocation(site.getId());
		// removeLocation gathers the subtree top down and then reverses it, so Floor goes first;
		// each path is taken before its location is dropped, so the ancestors still show.
		assertEquals(List.of("remove [Site, Building, Floor]", "remove [Site, Building]", "remove [Site]"), heard);
		assertEquals(List.of(TopologyConstants.ROOT_NAME, "Kept"), names(service.getLocations()));
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.getLocation(site.getId()));
	}

	@Test
	void looksUpByIdIdsAndPath() throws TopologyException {
		Location site = add("Site", ROOT);
		Location building = add("Building", site.getId());
		// The results follow the order of the ids asked for, not the tree order.
		assertEquals(List.of("Building", "Site"), names(service.getLocations(List.of(building.getId(), site.getId()))));
		assertEquals(List.of(TopologyConstants.ROOT_NAME, "Site", "Building"), names(service.getLocationPath(building.getId())));
		assertEquals(site.getId(), service.getLocation(building.getId()).getParentId());
	}

	@Test
	void listsRootFirstThenDepthFirstInAddOrder() throws TopologyException {
		Location a = add("A", ROOT);
		Location b = add("B", ROOT);
		// B1 is added before A1 and A2, yet the A subtree is listed first: the listing starts at
		// the root and walks depth first, taking each location's children in the order they were
		// added.
		add("B1", b.getId());
		add("A1", a.getId());
		add("A2", a.getId());
		assertEquals(List.of(TopologyConstants.ROOT_NAME, "A", "A1", "A2", "B", "B1"), names(service.getLocations()));
	}

	@Test
	void getOrCreateCreatesOnceThenFinds() throws TopologyException {
		Location floor = service.getOrCreateLocation(List.of("Site", "Building", "Floor"));
		// None of the three names exists yet, so there are three adds and three update calls; the
		// second call finds every step and adds nothing.
		assertEquals(3, heard.size());
		assertEquals(floor.getId(), service.getOrCreateLocation(List.of("Site", "Building", "Floor")).getId());
		assertEquals(3, heard.size());
		// An empty list of names never leaves the start, so the root itself comes back.
		assertEquals(ROOT, service.getOrCreateLocation(List.of()).getId());
	}

	@Test
	void newServiceLoadsWhatWasSaved() throws TopologyException {
		Location site = add("Site", ROOT);
		Location building = add("Building", site.getId());
		LocationsServiceImpl reloaded = newService();
		assertEquals(names(service.getLocations()), names(reloaded.getLocations()));
		assertEquals(site.getId(), reloaded.getLocation(building.getId()).getParentId());
	}

	@Test
	void resetLeavesRootAlone() throws TopologyException {
		add("Site", ROOT);
		service.resetLocationsTree();
		assertEquals(List.of(TopologyConstants.ROOT_NAME), names(service.getLocations()));
		// Reset deletes the stored file and reloads, which saves a new root, so a service built
		// afterwards also finds only the root.
		assertEquals(1, newService().getLocations().size());
	}

	@Test
	void addRefusesEachBadLocationWithItsCode() throws TopologyException {
		Location site = add("Site", ROOT);
		Location copy = new Location("Copy", null, ROOT);
		copy.setId(site.getId());
		// addLocation checks in this order: field validation, a taken id, a missing parent, then a
		// sibling with the same name; each case here is built to trip one of them.
		assertCode(TopologyExceptionCode.VALIDATION_ERROR, () -> add("", ROOT));
		assertCode(TopologyExceptionCode.LOCATION_EXISTS, () -> service.addLocation(copy));
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> add("Lost", 42L));
		assertCode(TopologyExceptionCode.LOCATION_EXISTS, () -> add("Site", ROOT));

		Long parent = site.getId();
		// Site is level one, so Level2 to Level4 fill the four allowed levels, and Level5 is
		// refused when the whole tree is checked before saving.
		for (int level = 2; level <= 4; level++) {
			parent = add("Level" + level, parent).getId();
		}
		Long deepest = parent;
		assertCode(TopologyExceptionCode.VALIDATION_ERROR, () -> add("Level5", deepest));

		// A directory in place of the stored file makes the next read fail with an I/O error; the
		// count of five (root, Site, Level2 to Level4) shows the failed add never reached the
		// cache.
		File stored = new File(directory, TopologyConstants.TOPOLOGY_CONFIGURABLE + ".ser");
		stored.delete();
		stored.mkdir();
		assertCode(TopologyExceptionCode.PERSISTENCE_ERROR, () -> add("Unsaved", ROOT));
		assertEquals(5, service.getLocations().size());
	}

	@Test
	void addRefusesTheLocationAfterTheHundredth() throws TopologyException {
		// Starting at 1 adds one fewer than MAXLOCATION and the root takes the last place, so the
		// cache is full when Extra comes.
		for (int i = 1; i < TopologyConstants.MAXLOCATION; i++) {
			add("Location" + i, ROOT);
		}
		assertCode(TopologyExceptionCode.LOCATION_NOT_ADDED, () -> add("Extra", ROOT));
		assertEquals(TopologyConstants.MAXLOCATION, service.getLocations().size());
	}

	@Test
	void moveBelowItselfIsRefusedAndOldValuesStay() throws TopologyException {
		Location site = add("Site", ROOT);
		Location building = add("Building", site.getId());
		// site is the copy that add returned, so changing it touches neither the cache nor the
		// file until updateLocation is called.
		site.setName("Moved");
		site.setParentId(building.getId());
		// The path from the root to Building contains Site, so the move is refused before anything
		// is stored; the reloaded service shows the old name stayed on disk.
		assertCode(TopologyExceptionCode.VALIDATION_ERROR, () -> service.updateLocation(site));
		assertEquals(ROOT, service.getLocation(site.getId()).getParentId());
		assertEquals("Site", newService().getLocation(site.getId()).getName());
	}

	@Test
	void rootCannotBeRemovedOrUpdated() {
		Location root = new Location("Root", null, TopologyConstants.ROOT_PARENT_ID);
		root.setId(ROOT);
		// The root is in the cache, so both calls get past the lookup and are then refused by the
		// root check.
		assertCode(TopologyExceptionCode.VALIDATION_ERROR, () -> service.removeLocation(ROOT));
		assertCode(TopologyExceptionCode.VALIDATION_ERROR, () -> service.updateLocation(root));
	}

	@Test
	void unknownIdIsNotFound() {
		Location unknown = new Location("Unknown", null, ROOT);
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.getLocation(42L));
		// The lookup fails at the first missing id, even when a found id comes before it.
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.getLocations(List.of(ROOT, 42L)));
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.getLocationPath(42L));
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.removeLocation(42L));
		assertCode(TopologyExceptionCode.LOCATION_NOT_FOUND, () -> service.updateLocation(unknown));
	}
}
