package netscape.security;

/**
 * Stand-in for the Netscape browser Java plug-in's privilege API, which a real browser host
 * supplies. Outside that browser there are no privileges to grant or drop, so both calls do
 * nothing.
 */
public class PrivilegeManager
{
	/**
	 * Does nothing here; Netscape's own call asks the user and throws when refused.
	 */
	public static void enablePrivilege(String target)
	{
	}

	public static void disablePrivilege(String target)
	{
	}
}
