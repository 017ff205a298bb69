/*
 * Creates one shared SnmpServiceLocalImpl lazily under the class lock on the first request and
 * returns that same instance on every later request.
 */
package com.qualelio.services.protocol.snmp;

import java.net.SocketException;

public class SnmpServiceLocator
{
    private static SnmpServiceLocalImpl c_implLocalService = null;

    public static synchronized SnmpService getLocalService() throws SocketException
    {
	if (c_implLocalService == null)
	    c_implLocalService = new SnmpServiceLocalImpl();
	return c_implLocalService;
    }
}
