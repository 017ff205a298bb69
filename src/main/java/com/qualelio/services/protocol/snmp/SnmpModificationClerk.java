package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;

/**
 * SnmpModificationClerk implements the action taken when a SNMP modification
 * request has either succeeded or failed.  This implementation is a simple state
 * machine that notifies the customer of the object's state.
 * 
 *
 **/

class SnmpModificationClerk implements SnmpClerk, Runnable
{

	SnmpModificationClerk(SnmpCustomer customer, int iSequenceNum)
	{
		m_customer = customer;
		m_iSequenceNum = iSequenceNum;
		m_vbResult = null;
		m_iErrorStatus = 0;
		m_successful = false;
	}

	/* 
	 * @see SnmpClerk#receiveGoodShipment(SnmpVarBind)
	 */
	public synchronized void receiveGoodShipment(SnmpVarBind vb)
	{
		// The result is stored before the clerk is handed to the pool, so run sees this outcome.
		m_vbResult = vb;
		m_successful = true;
		m_iErrorStatus = 0;
		ThreadResource.allocateResource("SnmpClerkPool", this);
	}

	public synchronized void receiveBadShipment(int iErrorStatus)
	{
		m_vbResult = null;
		m_successful = false;
		m_iErrorStatus = iErrorStatus;
		ThreadResource.allocateResource("SnmpClerkPool", this);
	}

	public void run()
	{
		int iSequenceNum;
		SnmpVarBind vbResult = null;
		int iErrorStatus;
		synchronized (this)
		{
			iSequenceNum = m_iSequenceNum;
			vbResult = m_vbResult;
			iErrorStatus = m_iErrorStatus;
		}
		// m_successful is read outside the lock. If the clerk receives a new shipment in between,
		// it could disagree with the values copied above.
		if (m_successful)
		{
			m_customer.deliverSuccessfulOrder(iSequenceNum, vbResult);
		}
		else
		{
			m_customer.deliverFailedOrder(iSequenceNum, iErrorStatus);
		}
	}

	private SnmpCustomer m_customer;

	private int m_iSequenceNum;

	private SnmpVarBind m_vbResult;

	private int m_iErrorStatus;

	private boolean m_successful;

	/**
	 * Pool used as thread resource
	 */

	static
	{
		// Runs once when the class loads. It sets up the shared pool that receiveGoodShipment and
		// receiveBadShipment hand this clerk to.
		ThreadResource.allocatePool("SnmpClerkPool", SnmpClerk.POOL_NUM_THREADS,
		        Thread.NORM_PRIORITY);
	}
}
