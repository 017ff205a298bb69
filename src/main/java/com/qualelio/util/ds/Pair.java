package com.qualelio.util.ds;

/**
 * Two objects held together; the fields are read and written directly.
 */
public class Pair
{
	public Object first;
	public Object second;

	public Pair(Object first, Object second)
	{
		// Either field may be null; the references are stored as they are given.
		this.first = first;
		this.second = second;
	}
}
