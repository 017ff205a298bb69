/*
 * Decodes ASN.1 BER values for SNMP from a byte array using one cursor, which every read method
 * moves past the tag, length and content it consumes. Each typed reader checks the tag against
 * SnmpConstants, decodes the length with readLength, then copies or folds the content, so callers
 * must invoke readers in the order the values appear. Running off the end of the buffer surfaces
 * as EOFException, and a wrong tag or unsupported encoding as Asn1Exception.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.util.log.SysInfo;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;

class Asn1InputStream {

	/**
	 * The array is kept by reference, not copied; m_iPos is the index of the next unread byte.
	 */
	private byte[] m_buf;
	private int m_iPos;

	Asn1InputStream(byte[] buf) {
		m_buf = buf;
		m_iPos = 0;
	}

	final int getPosition() {
		return m_iPos;
	}
	/**
	 * Rejects a negative length or one longer than the bytes left after the cursor, so length 5
	 * with 3 bytes remaining throws EOFException before arraycopy can read past the end.
	 */
	private int checkLength(int iLen) throws EOFException {
		if ( iLen < 0 || iLen > m_buf.length - m_iPos ) throw new EOFException();
		return iLen;
	}
	/**
	 * Returns the next tag without moving the cursor, so a caller can choose which reader to call.
	 */
	final byte peekType() throws IOException {
		try { return m_buf[m_iPos]; }
		catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
	}
	final byte readType() throws IOException {
		try { return m_buf[m_iPos++]; }
		catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
	}
	/**
	 * Short form (high bit clear) is the length itself; long form puts in its low 7 bits how many
	 * length bytes follow, 1 to 4, read big-endian, so 0x82 0x01 0x00 yields 256.
	 */
	final int readLength() throws Asn1Exception, IOException {
		int iLen;
		byte bLenType;
		try {
			if( ((bLenType = m_buf[m_iPos++]) & 0x80) == 0 ) return bLenType;
			iLen = 0;
			bLenType &= 0x7f;
			if ( bLenType == 0 || bLenType > 4 )
				throw new Asn1Exception ("Length "+bLenType+" not supported");
			while ( bLenType-- > 0 )
				iLen = (iLen << 8) | (m_buf[ m_iPos++ ]&0xff) ;
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return iLen;
	}
	/**
	 * Leaves the cursor on the first byte of the sequence contents and returns their length, so
	 * the member values are read next.
	 */
	final int readSequence() throws Asn1Exception, IOException {
		try {
			if ( readType() != SnmpConstants.ASN_SEQUENCE )
				throw new Asn1Exception ("Type is not an ASN.1 SEQUENCE");
			return readLength();
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
	}
	final void readNull() throws Asn1Exception, IOException {
		try {
			if ( readType() != SnmpConstants.ASN_NULL )
				throw new Asn1Exception ("Type is not an ASN.1 NULL");
			// The length is consumed but no content bytes are skipped.
			readLength();
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
	}
	/**
	 * Returns as many content bytes as the length gives, copied out of the buffer with the cursor
	 * moved past them.
	 */
	final byte[] readIPAddress() throws Asn1Exception, IOException {
		int iLen;
		byte[] bAddress;
		try {
			if ( readType() != SnmpConstants.ASN_IPADDRESS )
				throw new Asn1Exception ("Type is not an ASN.1 IPADDRESS");
			iLen = checkLength( readLength() );
			bAddress = new byte[ iLen ];
			System.arraycopy( m_buf, m_iPos, bAddress, 0, iLen );
			m_iPos += iLen;
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return bAddress;
	}
	final byte[] readOpaque() throws Asn1Exception, IOException {
		int iLen;
		byte[] bOpaque;
		try {
			if ( readType() != SnmpConstants.ASN_OPAQUE )
				throw new Asn1Exception ("Type is not an ASN.1 OPAQUE");
			iLen = checkLength( readLength() );
			bOpaque = new byte[ iLen ];
			System.arraycopy( m_buf, m_iPos, bOpaque, 0, iLen );
			m_iPos += iLen;
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return bOpaque;
	}
	/**
	 * Accepts any tag from ASN_COUNTER to ASN_TIMETICKS, which covers ASN_GAUGE, and folds the
	 * content into a long so that values above the int range stay positive.
	 */
	final Long readUnsigned32Bit() throws Asn1Exception, IOException {
		long lValue;
		int iLen;
		try {
			byte bType = readType();
			if ( bType < SnmpConstants.ASN_COUNTER || bType > SnmpConstants.ASN_TIMETICKS )
				throw new Asn1Exception ("Type is not an ASN.1 (COUNTER,GAUGE,TIMETICKS)");
			iLen = readLength();
			// A length above 4 is accepted when the first content byte is zero: that pad is
			// skipped and the length reduced by one, so 05 00 FF FF FF FF reads 4294967295.
			if ( iLen > 4 ) {
				if ( m_buf[m_iPos] == (byte)0 ) {
					SysInfo.getLog().info("ASN.1 InputStream contains a 4-byte integer whose length was set to 5-bytes");
					m_iPos++; iLen--;
				} else {
					throw new Asn1Exception ("Length of ASN.1 (COUNTER,GAUGE,TIMETICKS) greater than 4 octets");
				}
			}
			lValue = 0;
			while ( iLen-- > 0 ) {
				lValue = lValue << 8 | (m_buf[m_iPos++] & 0xff);
			}
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return new Long( lValue );
	}
	final BigInteger readInteger() throws Asn1Exception, IOException {
		byte[] bValue;
		int iLen;
		try {
			if ( readType() != SnmpConstants.ASN_INTEGER ) 
				throw new Asn1Exception ("Type is not an ASN.1 INTEGER");
			iLen = checkLength( readLength() );
			// Empty content is rejected here because BigInteger cannot be built from an empty
			// array.
			if ( iLen == 0 )
				throw new Asn1Exception ("ASN.1 INTEGER has no content");
			bValue = new byte[ iLen ];
			System.arraycopy( m_buf, m_iPos, bValue, 0, iLen );
			m_iPos += iLen;
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		// Content is read as big-endian two's complement.
		return new BigInteger ( bValue );
	}
	/**
	 * Each subidentifier is base-128 big-endian, and a byte with its high bit set, negative as a
	 * Java byte, means more bytes follow; iLen counts down the content bytes still to read.
	 */
	final String readOID()  throws Asn1Exception, IOException {
		int iLen;
		long lSubID = 0L, l1stSubID;
		byte bSubID;
		StringBuffer sbOID = new StringBuffer();
		try {
			if ( readType() != SnmpConstants.ASN_OID )
				throw new Asn1Exception ("Type is not an ASN.1 OID");
			iLen = readLength();

			int iLevel;
			for (iLevel=0, lSubID=0L;;) { // iterate through length of subID
				bSubID = m_buf[ m_iPos++ ];
				// Adding the low 7 bits gives the same result as OR-ing them, because the shift
				// leaves those bits zero.
				lSubID = (lSubID << 7) + (bSubID & 0x7F);
				--iLen;

				// A tenth byte would need more than the 63 bits a long holds, so the subidentifier
				// is rejected.
				if ( ++iLevel > 9 ) // 9 levels * 7 bits each = 63 bits
					throw new Asn1Exception("OID subidentifier too large");
				else if ( bSubID >= 0 ) 
					break ; // we only stop on a positive byte
			}

			// The first subidentifier packs the first two arcs as X*40+Y; 43 gives "1.3". X is at
			// most 2, so 80 and above all belong to arc 2: 120 gives "2.40".
			l1stSubID = lSubID < 80 ? lSubID % 40 : lSubID - 80;
			sbOID.append((lSubID - l1stSubID) / 40); sbOID.append('.'); sbOID.append(l1stSubID);
			while ( iLen > 0 ) { 
				for (iLevel=0, lSubID=0L;;) { // iterate through length of subID
					bSubID = m_buf[ m_iPos++ ];
					lSubID = (lSubID << 7) | (bSubID & 0X7F);
					--iLen;

					if ( ++iLevel > 9 ) // 9 levels * 7 bits each = 63 bits
						throw new Asn1Exception("OID subidentifier too large");
					else if ( bSubID >= 0 ) 
						break ; // we only stop on a positive byte
				}
	
				sbOID.append('.'); sbOID.append(lSubID);

			}
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return sbOID.toString();
	}

	/**
	 * Returns the raw content bytes with no character decoding.
	 */
	final byte[] readOctetString() throws Asn1Exception, IOException {
		int iLen;
		byte[] bString;
		try {
			if ( readType() != SnmpConstants.ASN_OCTSTR ) 
				throw new Asn1Exception ("Type is not an ASN.1 OCTSTR");
			iLen = checkLength( readLength() );
			bString = new byte[ iLen ];
			System.arraycopy( m_buf, m_iPos, bString, 0, iLen );
			m_iPos += iLen;
		} catch ( ArrayIndexOutOfBoundsException e ) { throw new EOFException(); }
		return bString;
	}
}
