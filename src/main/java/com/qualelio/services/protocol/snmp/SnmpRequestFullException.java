package com.qualelio.services.protocol.snmp;

/**
 * Thrown when a request can hold no more variable bindings.
 */
public class SnmpRequestFullException extends Exception
{
	public SnmpRequestFullException()
	{
		// The message is fixed and gives no count of bindings.
		super("Request full");
	}
}
