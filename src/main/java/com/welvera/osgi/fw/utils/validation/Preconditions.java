/*
 * Singleton holding the checks the validators run. Each failed check throws
 * IllegalArgumentException carrying the message it was given.
 */
package com.welvera.osgi.fw.utils.validation;

/**
 * Argument checks.
 */
public final class Preconditions {

	/** The single instance. */
	private static final Preconditions INSTANCE = new Preconditions();

	/**
	 * Hide default constructor
	 */
	private Preconditions() {
		;
	}

	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static Preconditions getInstance() {
		return INSTANCE;
	}

	/**
	 * Checks that the value is not null.
	 *
	 * @param message the message of the failure
	 * @param value the value
	 */
	public void checkNotNull(String message, Object value) {
		check(message, value != null);
	}

	/**
	 * Checks that the string is at least min characters long; null counts as too short.
	 *
	 * @param message the message of the failure
	 * @param value the string
	 * @param min the minimum length
	 */
	public void checkMinLength(String message, String value, int min) {
		check(message, value != null && value.length() >= min);
	}

	/**
	 * Checks that the string is at most max characters long; null passes.
	 *
	 * @param message the message of the failure
	 * @param value the string
	 * @param max the maximum length
	 */
	public void checkMaxLength(String message, String value, int max) {
		check(message, value == null || value.length() <= max);
	}

	/**
	 * Checks that the value lies within min..max, both ends included.
	 *
	 * @param message the message of the failure
	 * @param value the value
	 * @param min the lowest accepted value
	 * @param max the highest accepted value
	 */
	public void checkRange(String message, int value, int min, int max) {
		check(message, value >= min && value <= max);
	}

	private void check(String message, boolean passed) {
		if (!passed) {
			throw new IllegalArgumentException(message);
		}
	}
}
