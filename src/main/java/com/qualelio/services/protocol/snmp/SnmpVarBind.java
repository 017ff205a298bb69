/*
 * Holds one SNMP variable binding: an OID name, a type byte and a value, made either from given
 * parts or by decoding an ASN.1 stream. The decoding constructor peeks at the type, then uses the
 * reader that matches it. Counters, gauges and timeticks share the unsigned 32-bit reader, an IP
 * address becomes an InetAddress, a null yields a null value, and any other type throws
 * Asn1Exception.
 */
package com.qualelio.services.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
  * A helper class to describe a "name" (represented in string OID format),
  * a data type (one of the defined types inside SnmpConstants), and a value.
  */
public class SnmpVarBind
{	
	private String m_szName;
	private byte m_bType;
	private Object m_objValue;

	public SnmpVarBind(String szName, byte vType, Object objValue)
	{
		m_szName = szName;
		m_bType = vType;
		m_objValue = objValue;
	}

	public SnmpVarBind(String szName, short sType, Object objValue)
	{
		m_szName = szName;
		// The cast keeps only the low 8 bits, so 0x141 becomes 0x41.
		m_bType = (byte)sType;
		m_objValue = objValue;
	}
	
	SnmpVarBind(Asn1InputStream issAsn1) throws Asn1Exception,IOException
	{
		// read in a sequence
		issAsn1.readSequence();

		// var name
		this.m_szName = issAsn1.readOID();
		
		// var type
		m_bType = issAsn1.peekType();
		
		// var value
		switch(m_bType)
		{
			case SnmpConstants.ASN_INTEGER:
				m_objValue = issAsn1.readInteger();
			break;
					
			case SnmpConstants.ASN_COUNTER:
			case SnmpConstants.ASN_GAUGE:
			case SnmpConstants.ASN_TIMETICKS:
				m_objValue = issAsn1.readUnsigned32Bit();
			break;
		
			case SnmpConstants.ASN_OCTSTR:
				m_objValue = issAsn1.readOctetString();
			break;
		
			case SnmpConstants.ASN_NULL:
				issAsn1.readNull();
				m_objValue = null;
			break;
		
			case SnmpConstants.ASN_OID:
				m_objValue = issAsn1.readOID();
			break;
		
			case SnmpConstants.ASN_IPADDRESS:
			{					
				byte[] ipby = issAsn1.readIPAddress();
		
				StringBuffer sb = new StringBuffer();
		
				// Builds dotted-decimal text; masking with 0xff turns a signed byte of -56 into
				// 200.
				for (int x = 0; x < ipby.length - 1; x++ )
				{
					sb.append(ipby[x] & 0xff);
					sb.append('.');
				}
		
				sb.append(ipby[ipby.length - 1] & 0xff);

				try
				{
					m_objValue = InetAddress.getByName( sb.toString() );
				}
				catch (UnknownHostException uhe)
				{
					throw new Asn1Exception( "Unknown host in decoding network address");
				}
			}
			break;
		
			case SnmpConstants.ASN_OPAQUE:
				m_objValue = issAsn1.readOpaque();
			break;
		
			default: 
				throw new Asn1Exception("Unsupported type, " + m_bType);
		}// var value
	}

	public String getName()
	{
		return m_szName;
	}

	public byte getType()
	{
		return m_bType;
	}
	
	public Object getValue()
	{
		return m_objValue;
	}
}
