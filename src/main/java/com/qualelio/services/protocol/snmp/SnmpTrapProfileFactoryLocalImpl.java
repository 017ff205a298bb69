/*
 * Builds local trap profiles bound to the given port, which the profile rejects unless it is
 * positive.
 */
package com.qualelio.services.protocol.snmp;

class SnmpTrapProfileFactoryLocalImpl implements SnmpTrapProfileFactory
{
	static private final String VCS_REV = "$Revision: 2 $";	// expanded by the version control system

	SnmpTrapProfileFactoryLocalImpl()
	{
	}
	
	public SnmpTrapProfile createSnmpTrapProfile( int port)
	{
		return new SnmpTrapProfileLocalImpl( port);
	}
}
