/*
 * Holds the BER tag bytes, SNMP PDU types, error codes and generic trap numbers used by the SNMP
 * code, plus a lookup that turns an error code into text. Standard codes 0 to 5 index one table,
 * and extended codes start at SNMP_ERR_TIMEOUT and index a second table offset by 112.
 */
package com.qualelio.services.protocol.snmp;

public class SnmpConstants {
	static final byte ASN_APPLICATION = (byte) 0x40;  
	static final byte ASN_CONSTRUCTED = (byte) 0x20;
	public static final byte ASN_INTEGER = (byte) 0x02;  
	public static final byte ASN_OCTSTR = (byte) 0x04;
	public static final byte ASN_NULL = (byte) 0x05;  
	public static final byte ASN_OID = (byte) 0x06;  
	/**
	 * The constructed bit plus tag 16 gives 0x30.
	 */
	static final byte ASN_SEQUENCE = (byte) (ASN_CONSTRUCTED | 0x10);
	/**
	 * Application-class tags 0x40 to 0x44; readUnsigned32Bit relies on COUNTER, GAUGE and
	 * TIMETICKS being consecutive values.
	 */
	public static final byte ASN_IPADDRESS = (byte)(ASN_APPLICATION | 0);
	public static final byte ASN_COUNTER =   (byte)(ASN_APPLICATION | 1);
	public static final byte ASN_GAUGE =     (byte)(ASN_APPLICATION | 2);
	public static final byte ASN_TIMETICKS = (byte)(ASN_APPLICATION | 3);
	public static final byte ASN_OPAQUE =     (byte)(ASN_APPLICATION | 4);

	/**
	 * Context-class constructed tags 0xA0 to 0xA4 that mark the PDU kind.
	 */
	public static final byte SNMP_GET = (byte)0xa0;
	public static final byte SNMP_GET_NEXT = (byte)0xa1;
	public static final byte SNMP_GET_RESP = (byte)0xa2;
	public static final byte SNMP_SET = (byte)0xa3;
	public static final byte SNMP_TRAP = (byte)0xa4;

	public static final int SNMP_ERR_NONE = 0;
	public static final int SNMP_ERR_TOOBIG = 1;
	public static final int SNMP_ERR_NOSUCHNAME = 2;
	public static final int SNMP_ERR_BADVALUE = 3;
	public static final int SNMP_ERR_READONLY = 4;
	public static final int SNMP_ERR_GENERAL = 5;
	/**
	 * Codes from 112 up lie outside the standard set, and only 112 has text in m_szExtErr.
	 */
	public static final int SNMP_ERR_TIMEOUT = 112;
	public static final int SNMP_ERR_RESPONSE_SIZE_MISMATCH = 113;
	public static final int SNMP_ERR_COMM_CRASH = 114;
	public static final int SNMP_ERR_UNSUPPORTED_TYPE = 115;
	public static final int SNMP_ERR_ATOMIC_SUCCESS = 116;
	public static final int SNMP_ERR_ATOMIC_UNKNOWN = 117;

	// Trap ID
	public static final Integer TRAP_COLD_START = new Integer(0);
	public static final Integer TRAP_WARM_START = new Integer(1);
	public static final Integer TRAP_LINK_DOWN = new Integer(2);
	public static final Integer TRAP_LINK_UP = new Integer(3);
	public static final Integer TRAP_AUTHENTICATION_FAILURE = new Integer(4);
	public static final Integer TRAP_EGP_NEIGHBOR_LOSS = new Integer(5);
	public static final Integer TRAP_ENTERPRISE_SPECIFIC = new Integer(6);

	/**
	 * The standard table is indexed by the error code itself, while m_szExtErr is indexed by code
	 * minus SNMP_ERR_TIMEOUT.
	 */
	private static final String m_szStdErr[] = new String[6];	
	private static final String m_szExtErr[] = new String[1];
	static {
		m_szStdErr[0] = "None";
		m_szStdErr[1] = "Too Big";
		m_szStdErr[2] = "No Such Name";
		m_szStdErr[3] = "Bad Value";
		m_szStdErr[4] = "Read-only";
		m_szStdErr[5] = "General Error";
		m_szExtErr[0] = "Timeout";
	}

	private SnmpConstants() {}

	/**
	 * Codes without text fall into the catch and return "Unknown Error": 6 to 111 index past
	 * m_szStdErr, 113 indexes past m_szExtErr, and a negative code also throws.
	 */
	public static final String errorIDToString( int iErrorID ) {
		try {
			if ( iErrorID < SNMP_ERR_TIMEOUT )
				return m_szStdErr[ iErrorID ];
			else
				return m_szExtErr[ iErrorID - SNMP_ERR_TIMEOUT ];
		} catch ( ArrayIndexOutOfBoundsException e ) {
			return "Unknown Error";
		}
	}
}
