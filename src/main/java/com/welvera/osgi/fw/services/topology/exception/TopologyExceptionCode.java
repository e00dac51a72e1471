/*
 * Error kinds that a TopologyException reports through getExceptionCode.
 */
package com.welvera.osgi.fw.services.topology.exception;

/**
 * Error codes carried by topology exceptions.
 */
public enum TopologyExceptionCode {
	LOCATION_EXISTS,
	LOCATION_NOT_FOUND,
	LOCATION_NOT_ADDED,
	VALIDATION_ERROR,
	PERSISTENCE_ERROR
}
