package com.qualelio.services.protocol.snmp;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/** An SNMP Version 1 Trap. This class represents a trap, and can decode
  * itself from a received datagram.
  *
  */

public class SnmpTrapEvent
{
	private InetAddress m_iaAgent;
	private int m_iPort;
	private String m_szEnterpriseOID;
	private Integer m_igrGenericType, m_igrSpecificType, m_igrTimeStamp;
	private Vector m_vecVarBinds;

	/**
	  * Create a SNMP v1 Trap.
	  * @param iaAgent The remote IP address of the agent sending this trap.
	  * @param iPort The local port that received this trap.
	  * @param szOID The OID of the enterprise that sent this trap.
	  * @param igrGenericType If this is a standard trap, gives the standard type (see
	  *   {@link SnmpConstants SnmpConstants}). If it is an enterprise-specific trap,
	  *   this value is SnmpConstants.TRAP_ENTERPRISE_SPECIFIC. 
	  *  @see com.qualelio.services.protocol.snmp.SnmpConstants
	  */
	public SnmpTrapEvent(InetAddress iaAgent, int iPort, String szOID, Integer igrGenericType, 
						Integer igrSpecificType, Integer igrTimeStamp, Vector vecVarBinds)
	{
		this.m_iaAgent = iaAgent;
		this.m_iPort = iPort;
		this.m_szEnterpriseOID = szOID;

		this.m_igrGenericType = igrGenericType;
		this.m_igrSpecificType = igrSpecificType;
		this.m_igrTimeStamp = igrTimeStamp;

		this.m_vecVarBinds = vecVarBinds;
	}
	
	/**
	  * Decodes a trap from a received datagram.
	  */
	SnmpTrapEvent(DatagramPacket dpacket, int iPort) throws Asn1Exception,IOException
	{
		this.m_vecVarBinds = new Vector();
		this.m_iPort = iPort;
		
		Asn1InputStream issAsn1 = new Asn1InputStream(dpacket.getData());

		// SnmpMessage
		issAsn1.readSequence();

		// snmp version
		BigInteger i = issAsn1.readInteger();
		// Only version 0, which is SNMPv1, is accepted.
		if ( ! i.equals(new BigInteger("0")))
			throw new Asn1Exception("SNMP version not supported");

		// community
		issAsn1.readOctetString();

		// SNMPV1 Trap Event Data
		// Get Trap PDU info.
		issAsn1.readType();
		// The PDU tag and length are read and then ignored.
		issAsn1.readLength();

		// Get Enterprise.
		this.m_szEnterpriseOID = issAsn1.readOID();

		// Get Agent Address.
		byte[] ipby = issAsn1.readIPAddress();
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < ipby.length - 1; x++ )
		{
			sb.append(ipby[x] & 0xff);
			sb.append('.');
		}
		sb.append(ipby[ipby.length - 1] & 0xff);

		try
		{
			m_iaAgent = InetAddress.getByName( sb.toString() );
		}
		catch (UnknownHostException uhe)
		{
			throw new Asn1Exception( "Unknown host: " + sb );
		}
			
		// Generic Trap Type
		this.m_igrGenericType = new Integer(issAsn1.readInteger().intValue());

		// Specific Trap Type
		this.m_igrSpecificType = new Integer(issAsn1.readInteger().intValue());

		// Time Stamp
		this.m_igrTimeStamp = new Integer(issAsn1.readUnsigned32Bit().intValue());

		// Variable Bindings
		int seqlen = issAsn1.readSequence();
		// The varbind list ends where its sequence length says, not at the end of the datagram
		// buffer.
		int endpos = issAsn1.getPosition()+ seqlen;

		while ( issAsn1.getPosition() < endpos )
		{
			SnmpVarBind aVarBind = new SnmpVarBind(issAsn1);
			
			this.m_vecVarBinds.addElement(aVarBind);
		}
	}

	public int getPort()
	{
		return this.m_iPort;
	}

	/**
	  * Returns the OID of the enterprise that sent the trap.
	  * @return The OID.
	  */
	public String getEnterpriseOID()
	{
		return this.m_szEnterpriseOID;
	}

	/**
	  * Returns the IP address of the agent sending the trap.
	  * @return The remote IP address.
	  */
	public InetAddress getAgentAddress()
	{
		return this.m_iaAgent;
	}

	/**
	 * True for generic types 0 to 5 inclusive.
	 */
	public boolean isGeneric()
	{
		return (
					 ( m_igrGenericType.intValue() < 6) &&		// less than six
					 ( m_igrGenericType.intValue() >= 0)		// greater than or equal to zero
				 );
	}

	public Integer getGenericTrapType()
	{
		return this.m_igrGenericType;
	}

	public Integer getSpecificTrapType()
	{
		return this.m_igrSpecificType;
	}

	public Integer getTimeStamp()
	{
		return this.m_igrTimeStamp;
	}

	public int getNumberOfVarBinds()
	{
		return m_vecVarBinds.size();
	}

	public SnmpVarBind getVarBind(int idx)
	{
		return (SnmpVarBind)m_vecVarBinds.elementAt(idx);
	}
}
