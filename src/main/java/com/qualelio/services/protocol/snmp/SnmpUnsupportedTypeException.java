/*
 * Checked exception with a message; SnmpShipper catches it when adding a modifier.
 */
package com.qualelio.services.protocol.snmp;

public class SnmpUnsupportedTypeException extends Exception
{
	public SnmpUnsupportedTypeException(String a_szWhat)
	{
		super(a_szWhat);
	}
}
