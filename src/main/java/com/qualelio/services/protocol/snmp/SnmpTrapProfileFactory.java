package com.qualelio.services.protocol.snmp;

/**
 * Creates trap profiles that listen on a given local port.
 */
public interface SnmpTrapProfileFactory
{
	/**
	 * port is the local UDP port that the profile listens on.
	 */
	public SnmpTrapProfile createSnmpTrapProfile(int port);
}
