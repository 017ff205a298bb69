package com.qualelio.util;

/**
 * Encapsulate various assertions for defensive programming.
 */
public class Assert
{
	/**
	 * Check if the specified parameter is false after initializing with the
	 * specified boolean expression.
	 * 
	 * @param condition parameter to check for falsehood
	 * @exception IllegalArgumentException thrown if the specified parameter
	 * is false.
	 */
	public static void notFalse(boolean condition) throws IllegalArgumentException
	{
		// Throws rather than returning, so callers need no result check.
		if (!condition)
			throw new IllegalArgumentException("boolean expression false");
	}

	/**
	 * Check if the specified parameter is null.
	 * 
	 * @param object parameter to check for nullness
	 * @exception IllegalArgumentException thrown if the specified parameter
	 * is null.
	 */
	public static void notNull(Object object) throws IllegalArgumentException
	{
		if (object == null)
			throw new IllegalArgumentException("null argument");
	}

	/**
	 * Check if the specified parameter is false after initializing with the
	 * specified boolean expression.
	 * 
	 * @param condition parameter to check for falsehood
	 * @param message message to supply to new IllegalArgumentException if
	 * the specified condition is false
	 * @exception IllegalArgumentException thrown if the specified parameter
	 * is false.
	 */
	public static void notFalse(boolean condition, String message) throws IllegalArgumentException
	{
		if (!condition)
			throw new IllegalArgumentException(message);
	}

	/**
	 * Check if the specified parameter is null.
	 * 
	 * @param object parameter to check for nullness
	 * @param message message to supply to new IllegalArgumentException if
	 * the specified object is null
	 * @exception IllegalArgumentException thrown if the specified parameter
	 * is null.
	 */
	public static void notNull(Object object, String message) throws IllegalArgumentException
	{
		if (object == null)
			throw new IllegalArgumentException(message);
	}

	/**
	 * Same behaviour as notFalse with a message.
	 */
	public static void isTrue(boolean expression, String message)
	{
		if(!expression)
			throw new IllegalArgumentException(message);
	}

	/**
	 * Inverse of isTrue: throws when the expression holds.
	 */
	public static void isFalse(boolean expression, String message)
	{
		if(expression)
			throw new IllegalArgumentException(message);
	}
}
