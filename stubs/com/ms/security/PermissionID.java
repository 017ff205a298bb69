package com.ms.security;

/**
 * Stand-in for the Microsoft browser Java VM's permission identifiers: the three that the code
 * names.
 */
public class PermissionID
{
	public static final PermissionID SYSTEM = new PermissionID("SYSTEM");
	public static final PermissionID PROPERTY = new PermissionID("PROPERTY");
	public static final PermissionID NETIO = new PermissionID("NETIO");

	private final String name;

	private PermissionID(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
