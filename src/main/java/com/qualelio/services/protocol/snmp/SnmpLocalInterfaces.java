package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;

import java.net.SocketException;

import netscape.security.PrivilegeManager;

/**
 * SnmpLocalInterfaces allocates instances of Local*Impl classes to other
 * services within this SDK.  The members of this class are shareable
 * instances of the default implementation of the interfaces of the SNMP
 * protocol object.
 *
 *
 **/

public class SnmpLocalInterfaces
{

	private SnmpLocalInterfaces()
	{
	}

	/**
	 * The service and its configuration are created once, lazily, under the class lock, and then
	 * shared by all callers.
	 */
	static public synchronized SnmpService getService()
			throws SocketException
	{
	// Netscape uses its privilege manager, Microsoft its policy engine
	if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) {
			PrivilegeManager.enablePrivilege("UniversalConnect");
			PrivilegeManager.enablePrivilege("UniversalListen");
					} else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) {
						PolicyEngine.assertPermission(PermissionID.NETIO);
					}
		if (c_implLocalService == null)
		{
			c_implLocalConfiguration = new SnmpServiceConfiguration();
			c_implLocalService = new SnmpServiceLocalImpl();
		}
		return c_implLocalService;
	}

	static public synchronized SnmpServiceConfiguration getServiceConfiguration(
			SnmpService service) throws IllegalArgumentException
	{
		// The service argument is only checked for null. The single shared configuration is
		// returned whatever service is passed.
		if (service == null)
			throw new IllegalArgumentException(
					"SnmpLocalInterfaces.getServiceConfiguration() "
							+ "requires a valid SnmpService as a parameter.");
		return c_implLocalConfiguration;
	}

	/**
	 * The factory is created lazily, once, and is independent of getService.
	 */
	static public synchronized SnmpTrapProfileFactory getTrapProfileFactory()
	{
		if (c_implLocalFactory == null)
		{
			c_implLocalFactory = new SnmpTrapProfileFactoryLocalImpl();
		}
		return c_implLocalFactory;
	}

	// Data
	static private SnmpServiceLocalImpl c_implLocalService = null;

	static private SnmpServiceConfiguration c_implLocalConfiguration = null;

	static private SnmpTrapProfileFactory c_implLocalFactory = null;

//	 Module data
	private static final String VCS_REV = "$Revision: 6 $";

}
