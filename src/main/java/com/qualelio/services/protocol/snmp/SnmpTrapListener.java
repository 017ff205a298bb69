package com.qualelio.services.protocol.snmp;

/**
 * Receives the traps that fit one of the profiles it was added with.
 */
public interface SnmpTrapListener
{
	/**
	 * Called once for each matching trap; the event carries the trap.
	 */
	public void trapReceived(SnmpTrapEvent event);
}
