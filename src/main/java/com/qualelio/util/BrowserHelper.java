package com.qualelio.util;

/**
 * BrowserHelper
 *
 *	A class used to determine various hosting browser related
 *	characteristics.
 */
public class BrowserHelper
{
	public static final int UNKNOWN = 0;
	public static final int NETSCAPE = 1;
	public static final int MICROSOFT = 2;
	public static final int NOTINBROWSER = 3;

	/**
	 * Stays NOTINBROWSER unless the static block matches a browser or property access is denied.
	 */
	private static int c_browser = BrowserHelper.NOTINBROWSER;

	/**
	 * Attempts to find the kind of browser we're being hosted in.
	 */
	static {
		String vendor = null;
		String browserProp = null;

		try
		{
			vendor = System.getProperty("java.vendor");
			browserProp = System.getProperty("browser");
		}
		catch(SecurityException exception)
		{
			// Properties are not readable, so the host environment cannot be determined
			System.out.println("Host Environment: No Access");
			// vendor is still null here if the first getProperty threw, so this prints only when
			// the second one failed.
			if(vendor != null)
				System.out.println("\tVendor == " + vendor);

			c_browser = UNKNOWN;
		}

		// Both properties must name the same browser; a vendor match alone leaves the default in
		// place.
		if(vendor != null && browserProp != null)
		{
			if(vendor.toLowerCase().indexOf("netscape") != -1 && browserProp.toLowerCase().indexOf("netscape") != -1)
			{
				System.out.println("Host Environment: Netscape");
				c_browser = NETSCAPE;
			}
			else if(vendor.toLowerCase().indexOf("microsoft") != -1 && browserProp.toLowerCase().indexOf("activex") != -1)
			{
				System.out.println("Host Environment: Microsoft");
				c_browser = MICROSOFT;
			}
		}
	}

	/**
	 * Overrides detection; ThreadResource reads this value when deciding whether to hold threads.
	 */
	public static void setBrowser(int browser)
	{
		c_browser = browser;
	}

	private BrowserHelper() {}

	/**
	 * Used to return what kind of browser we'r running in or not.
	 */
	public static int getBrowser()
	{
		return c_browser;
	}
}
