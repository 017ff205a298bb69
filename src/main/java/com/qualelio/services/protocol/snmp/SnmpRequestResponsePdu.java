package com.qualelio.services.protocol.snmp;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.Vector;

/**
 * SnmpRequestResponsePdu wraps the methods necessary to detach the components 
 * of a GetRequest PDU or GetResponse PDU.  Because the structure of the two 
 * packets is identical (with a few value distinctions), SnmpRequestResponsePdu provides
 * a useful read only wrapping for both packets.
 * 
 *
 **/

class SnmpRequestResponsePdu
{

	SnmpRequestResponsePdu(DatagramPacket packet)
			throws Asn1Exception, IOException
	{
		// Parses the whole packet buffer rather than just getLength() bytes. Anything left over
		// from an earlier, longer datagram lies past the varbind list.
		Asn1InputStream stream = new Asn1InputStream(packet.getData());
		// Read the ASN.1 sequence, version number, community, and pdu type
		// from the packet.

		// ignore the sequence length
		stream.readSequence();
		BigInteger bint = stream.readInteger();
		// Only a version field of 0 is accepted; anything else throws Asn1Exception.
		if (!bint.equals(new BigInteger("0")))
		{
			throw new Asn1Exception("SNMP version not supported");
		}
		// ignore the community
		stream.readOctetString();

		// PDU type
		m_bType = stream.readType();
		// skip the length of the PDU
		stream.readLength();
		m_iRequestID = stream.readInteger().intValue();
		m_iErrorStatus = stream.readInteger().intValue();
		m_iErrorIndex = (stream.readInteger().intValue());

		int iBindListLength = stream.readSequence();
		// The list length is relative, so the end offset is computed from the current position. A
		// varbind that runs past iEnd still ends the loop.
		int iEnd = iBindListLength + stream.getPosition();
		while (stream.getPosition() < iEnd)
		{
			m_vecVarBinds.addElement(new SnmpVarBind(stream));
		}

	}

	/**
	 * SNMP type field
	 */

	private byte m_bType;

	/**
	 * Request ID of the message being replied to
	 */

	private int m_iRequestID;

	/**
	 * Error status from remote agent, 0 if no error
	 */

	private int m_iErrorStatus;

	/**
	 * Index of the error if one was generated
	 */

	private int m_iErrorIndex;

	/**
	 * Vector of varbinds returned from the agent
	 */

	private Vector m_vecVarBinds = new Vector();

	/**
	 * Return the type variable from the message
	 */

	final byte getType()
	{
		return m_bType;
	}

	/**
	 * Accessor for request ID
	 */

	final int getRequestID()
	{
		return m_iRequestID;
	}

	/**
	 * Accessor for error status
	 */
	final int getErrorStatus()
	{
		return m_iErrorStatus;
	}

	/**
	 * Accessor for error index
	 */

	final int getErrorIndex()
	{
		return m_iErrorIndex;
	}

	/**
	 * Accessor for number of variable bindings
	 */

	int getNumberOfVarBinds()
	{
		return m_vecVarBinds.size();
	}

	SnmpVarBind getVarBind(int i)
	{
		return (SnmpVarBind) m_vecVarBinds.elementAt(i);
	}
}
