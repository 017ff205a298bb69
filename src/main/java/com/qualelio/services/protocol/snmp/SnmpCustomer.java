package com.qualelio.services.protocol.snmp;

/**
 * Receives the result of an inspection or modification order; the int is the order's sequence
 * number.
 */
public interface SnmpCustomer
{
	/**
	 * Called once for each order that succeeds, with its sequence number.
	 */
	public void deliverSuccessfulOrder(int iSequenceNum, SnmpVarBind vbResult);

	/**
	 * Also used for local failures, such as a timeout status.
	 */
	public void deliverFailedOrder(int iSequenceNum, int iErrorStatus);
}
