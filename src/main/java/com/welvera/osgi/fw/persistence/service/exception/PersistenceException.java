/*
 * Checked exception raised when an entity cannot be read from or written to the persistence.
 */
package com.welvera.osgi.fw.persistence.service.exception;

/**
 * Exception of the persistence service.
 */
public class PersistenceException extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new persistence exception.
	 *
	 * @param message the message
	 */
	public PersistenceException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new persistence exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
