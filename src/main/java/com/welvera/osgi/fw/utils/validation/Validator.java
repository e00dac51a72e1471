/*
 * A check of one object that reports a failure by throwing IllegalArgumentException.
 */
package com.welvera.osgi.fw.utils.validation;

/**
 * Validates objects of a type.
 *
 * @param <T> the type of the validated object
 */
public interface Validator<T> {

	/**
	 * Validates the object.
	 *
	 * @param object the object
	 * @throws IllegalArgumentException if the object is not valid
	 */
	void validate(T object);
}
