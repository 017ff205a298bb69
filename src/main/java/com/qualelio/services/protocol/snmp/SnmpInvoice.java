package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;

/**
 * SnmpInvoice contains all of the information necessary to complete
 * a transaction with the device.
 * 
 *
 **/

class SnmpInvoice
{

	/**
	 * private default constructor; invoices are built through the
	 * constructors below
	 **/
	private SnmpInvoice()
	{
	}

	/**
	 * General constructor.  Users supply arguments describing all the details
	 * of the request.
	 **/

	SnmpInvoice(InetAddress iaHost, int iPort, int iRetries,
			int iTimeoutSeconds, String strCommunity, byte bRequestType, boolean canSplit)
	{
		// Each invoice starts with room for up to MAX_CLERKS clerks and none in use; the encoder
		// owns the encoded bindings.
		this();
		m_iaHost = iaHost;
		m_iPort = iPort;
		m_iRetriesLeft = iRetries;
		m_iTimeout = iTimeoutSeconds;
		m_bCanSplit = canSplit;
		m_encoder = new SnmpEncoder(strCommunity, bRequestType);
	}

	/**
	 * Break up an invoice for retransmission
	 **/

	SnmpInvoice(SnmpInvoice invoice, int iStartingIndex, int iNumClerks)
	{
		this();
		m_iaHost = invoice.m_iaHost;
		m_iPort = invoice.m_iPort;
		m_iTimeout = invoice.m_iTimeout;
		m_iRetriesLeft = invoice.m_iRetriesLeft;

		// The encoder and the clerk array must be cut from the same starting index and count, so
		// clerk i still matches binding i of the smaller request. For example, index 2 with count
		// 1 keeps only the third binding and its clerk.
		m_encoder = new SnmpEncoder(invoice.m_encoder, iStartingIndex,
				iNumClerks);
		// Precondition: iStartingIndex + iNumClerks must not exceed the source's clerk count, or
		// arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(invoice.m_clerks, iStartingIndex, m_clerks, 0,
				iNumClerks);
		m_iNumClerks = iNumClerks;
		m_bCanSplit = invoice.m_bCanSplit;

	}

	/**
	 * Adds an inspection variable binding
	 **/
	void addInspector(SnmpClerk clerk, String strOID)
			throws SnmpRequestFullException
	{
		// Checked before encoding, so a full invoice throws without adding a binding that has no
		// clerk.
		if (m_iNumClerks == MAX_CLERKS)
			throw new SnmpRequestFullException();
		m_encoder.encodeOIDWithNull(strOID);

		// Clerks are kept in the order their bindings were encoded; responses are matched back by
		// position.
		m_clerks[m_iNumClerks++] = clerk;
	}

	/**
	 * Adds a modification variable binding
	 **/

	void addModifier(SnmpClerk clerk, String strOID, byte type, Object value)
			throws SnmpRequestFullException, SnmpUnsupportedTypeException
	{
		if (m_iNumClerks == MAX_CLERKS)
			throw new SnmpRequestFullException();
		m_encoder.encodeOIDWithValue(strOID, type, value);

		m_clerks[m_iNumClerks++] = clerk;
	}

	public int getNumClerks()
	{
		return m_iNumClerks;
	}

	public SnmpEncoder getEncoder()
	{
		return m_encoder;
	}

	public InetAddress getHost()
	{
		return m_iaHost;
	}

	public int getPort()
	{
		return m_iPort;
	}

	/**
	 * Returns the internal array itself, sized MAX_CLERKS; only the first getNumClerks() entries
	 * are set.
	 */
	public SnmpClerk[] getClerks()
	{
		return m_clerks;
	}

	public boolean okayToBreakUpShipment()
	{
		return m_bCanSplit;
	}

	public int getTimeout()
	{
		return m_iTimeout;
	}

	public int getRetriesLeft()
	{
		return m_iRetriesLeft;
	}

	/**
	 * Counts a lost attempt; the count never goes below zero.
	 */
	public void timeout()
	{
		if (m_iRetriesLeft > 0)
		{
			--m_iRetriesLeft;
		}
	}

	// Data members
	private InetAddress m_iaHost;
	private int m_iPort;
	private int m_iTimeout;
	private int m_iRetriesLeft;
	private SnmpEncoder m_encoder;

	/**
	 * Maximum number of clerks to handle a request in a pickList.
	 **/

	private static final int MAX_CLERKS = 25;

	private SnmpClerk[] m_clerks = new SnmpClerk[MAX_CLERKS];

	private int m_iNumClerks = 0;

	/**
	 * Whether or not this packet can be broken up to allow failure notification
	 * of individual clerks
	 **/

	private boolean m_bCanSplit;
}
