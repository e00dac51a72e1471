/*
 * Checked exception for the topology module that carries, along with the message or cause, a
 * TopologyExceptionCode telling the error kind. Callers read the kind through getExceptionCode.
 * The code is final and is set once in each constructor.
 */
package com.welvera.osgi.fw.services.topology.exception;

/**
 * This class defines a new exception type for topology module.
 */
public class TopologyException extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7728051731704290137L;

	/** The exception code. */
	private final TopologyExceptionCode exceptionCode;

	/**
	 * Instantiates a new topology exception.
	 */
	public TopologyException() {
		super();
		// With no arguments, the code defaults to LOCATION_NOT_FOUND.
		exceptionCode = TopologyExceptionCode.LOCATION_NOT_FOUND;
	}

	/**
	 * Instantiates a new topology exception.
	 *
	 * @param message
	 *            the message
	 * @param exceptionCode
	 *            the exception code
	 */
	public TopologyException(String message,
			TopologyExceptionCode exceptionCode) {
		super(message);
		// The code is stored as given, so it is null if the caller passes null.
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Instantiates a new topology exception.
	 *
	 * @param cause
	 *            the cause
	 * @param exceptionCode
	 *            the exception code
	 */
	public TopologyException(Throwable cause,
			TopologyExceptionCode exceptionCode) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Instantiates a new topology exception.
	 *
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 * @param exceptionCode
	 *            the exception code
	 */
	public TopologyException(String message, Throwable cause,
			TopologyExceptionCode exceptionCode) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Gets the exception code.
	 *
	 * @return the exception code
	 */
	public TopologyExceptionCode getExceptionCode() {
		return exceptionCode;
	}

}
