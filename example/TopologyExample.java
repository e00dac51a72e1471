/*
 * Short example of the locations service: keeps the topology in the directory topology-data,
 * gets or creates the path of location names given as arguments, and prints what the listener
 * is told, that location's path and the whole tree.
 * Run after the build: java -cp target/classes example/TopologyExample.java Site Building Floor
 */
import com.welvera.osgi.fw.persistence.service.PersistenceService;
import com.welvera.osgi.fw.services.topology.Location;
import com.welvera.osgi.fw.services.topology.LocationsService;
import com.welvera.osgi.fw.services.topology.TopologyUpdateService;
import com.welvera.osgi.fw.services.topology.impl.LocationsServiceImpl;

import java.io.File;
import java.util.List;

public class TopologyExample {

	public static void main(String[] args) throws Exception {
		TopologyUpdateService printer = new TopologyUpdateService() {
			@Override
			public void update(List<String> fullPathNames) {
				System.out.println("update: " + fullPathNames);
			}

			@Override
			public void remove(List<String> fullPathNames) {
				System.out.println("remove: " + fullPathNames);
			}
		};
		LocationsService service = new LocationsServiceImpl(new PersistenceService(new File("topology-data")), List.of(printer));
		Location location = service.getOrCreateLocation(List.of(args));
		System.out.println("path:");
		for (Location step : service.getLocationPath(location.getId())) {
			System.out.println("  " + step.getId() + " " + step.getName());
		}
		System.out.println("tree:");
		for (Location each : service.getLocations()) {
			System.out.println("  " + each.getId() + " " + each.getName() + " (parent " + each.getParentId() + ")");
		}
	}
}
