/*
 * Gathers the string keys, event topic names, root-node values and size limits shared across the
 * topology code, in a class with a private constructor so that it cannot be instantiated.
 * TOPOLOGY_TOPIC_UPDATED is built from the prefix and becomes
 * "com/welvera/osgi/fw/services/topology/UPDATED".
 */
package com.welvera.osgi.fw.services.topology;

/**
 * Constant key values for the Topology service.
 */
public class TopologyConstants {
	
	/**
	 * Hide default constructor
	 */
	private TopologyConstants() {
		;
	}
	
	/** The Constant TOPOLOGY_CONFIGURABLE. */
	public static final String TOPOLOGY_CONFIGURABLE="Topology";
	
	/** The Constant TOPOLOGY_TOPIC_PREFIX. */
	public static final String TOPOLOGY_TOPIC_PREFIX = "com/welvera/osgi/fw/services/topology/";
	
	/** The Constant TOPOLOGY_TOPIC_UPDATED. */
	public static final String TOPOLOGY_TOPIC_UPDATED = TOPOLOGY_TOPIC_PREFIX + "UPDATED";
	
	/** The Constant TOPOLOGY_UPDATE_SERVICE_LIST_ID. */
	public static final String TOPOLOGY_UPDATE_SERVICE_LIST_ID = "topologyUpdateServiceListId";
	
	/** The Constant TOPOLOGY_UPDATE_SERVICE_IS_REMOVED. */
	public static final String TOPOLOGY_UPDATE_SERVICE_IS_REMOVED = "topologyUpdateServiceIsRemoved";
	
	/** The Constant TOPOLOGY_LOCATIONS_SERVICE_PID. */
	public static final String TOPOLOGY_LOCATIONS_SERVICE_PID = "com.welvera.osgi.fw.services.topology.impl.LocationsServiceImpl";

	
    ////// INTERNAL DATA /////////////////
    
    public static final Long ROOT_ID = 1L;
    
	/**
	 * Parent id used for the root, whose own id is ROOT_ID (1).
	 */
	public static final Long ROOT_PARENT_ID = -1L;
	
	public static final String ROOT_NAME = "topology.root.label";
	
	public static final String DEFAULT_TREE = "DefaultTree";

    ////// END INTERNAL DATA /////////////////
	
    ////// KEYS /////////////////
    
    public static final String TOPOLOGY_NAME = "name";

    /**
     * This key and the two around it are the same strings Location.toMap writes and
     * Location.fromMap reads.
     */
    public static final String TOPOLOGY_DESCRIPTION = "description";

    public static final String TOPOLOGY_PARENT_ID = "parentID";

    ////// END KEYS /////////////////
    
    ////// VALIDATION /////////////////
    
	public static final int LOCATIONNAMEMINLENGTH = 1;
	/**
	 * Both validators and Location.isValidProperties check names against this bound and the
	 * minimum above.
	 */
	public static final int LOCATIONNAMEMAXLENGTH = 100;
	/**
	 * Only the validators check this limit; Location.fromMap does not check description length.
	 */
	public static final int LOCATIONDESCRIPTIONMAXLENGTH = 100;
	/**
	 * LocationTreeValidator starts the root at level 0 and rejects any node whose level goes
	 * beyond this value.
	 */
	public static final int MAXLEVEL = 4;
	public static final int MAXLOCATION = 100;

    ////// END VALIDATION /////////////////
    
}
