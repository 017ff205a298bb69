package com.ms.security;

/**
 * Stand-in for the Microsoft browser Java VM's security policy API, which a real browser host
 * supplies. Outside that browser there is no policy to assert or deny, so both calls do nothing.
 */
public class PolicyEngine
{
	public static void assertPermission(PermissionID id)
	{
	}

	public static void denyPermission(PermissionID id)
	{
	}
}
