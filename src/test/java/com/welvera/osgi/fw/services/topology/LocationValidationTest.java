/*
 * Unit tests of the location checks, run without the service: LocationValidator on single
 * locations, LocationTreeValidator on a hand-built chain of LocationTree nodes, and
 * Location.fromMap on good and bad property maps. The validators report a refusal by throwing
 * IllegalArgumentException, while fromMap throws PersistenceException.
 */
package com.welvera.osgi.fw.services.topology;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvera.osgi.fw.persistence.service.exception.PersistenceException;
import com.welvera.osgi.fw.services.topology.validation.impl.LocationTreeValidator;
import com.welvera.osgi.fw.services.topology.validation.impl.LocationValidator;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class LocationValidationTest {

	private final LocationValidator validator = new LocationValidator();

	@Test
	void locationValidatorRefusesBadFields() {
		assertDoesNotThrow(() -> validator.validate(new Location("Site", null, 1L)));
		// The test expects a null id to be refused, so the id is cleared after construction.
		Location nullId = new Location("Site");
		nullId.setId(null);
		// Each bad case breaks one rule: a null id, an empty name, a name of 101 characters, or a
		// description of 101 characters.
		for (Location bad : new Location[] { nullId, new Location(""), new Location("n".repeat(101)),
				new Location("Site", "d".repeat(101), 1L) }) {
			assertThrows(IllegalArgumentException.class, () -> validator.validate(bad));
		}
	}

	@Test
	void treeValidatorAllowsFourLevelsBelowRoot() {
		LocationTree root = new LocationTree(new Location("root"));
		LocationTree node = root;
		// Four children chained below the root give four levels under it, which pass; a fifth,
		// added to the deepest node, must be refused.
		for (int level = 1; level <= 4; level++) {
			LocationTree child = new LocationTree(new Location("level" + level));
			node.getChildren().add(child);
			node = child;
		}
		assertDoesNotThrow(() -> new LocationTreeValidator().validate(root));
		node.getChildren().add(new LocationTree(new Location("level5")));
		assertThrows(IllegalArgumentException.class, () -> new LocationTreeValidator().validate(root));
	}

	@Test
	void fromMapReadsValidMapAndKeepsValuesOnRefusal() throws PersistenceException {
		Map<String, Object> map = new HashMap<>(Map.of("name", "Site", "parentID", 1L));
		Location location = new Location(7L, map);
		assertEquals("Site", location.getName());
		assertEquals(1L, location.getParentId());

		Map<String, Object> emptyName = Map.of("name", "", "parentID", 2L);
		Map<String, Object> noParent = Map.of("name", "Other");
		// For each refused map, null included, the test expects the name and parent id to stay as
		// the valid map set them.
		for (Map<String, Object> bad : new Map[] { emptyName, noParent, null }) {
			assertThrows(PersistenceException.class, () -> location.fromMap(bad));
			assertEquals("Site", location.getName());
			assertEquals(1L, location.getParentId());
		}
	}
}
