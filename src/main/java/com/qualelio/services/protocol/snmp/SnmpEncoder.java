package com.qualelio.services.protocol.snmp;

import com.qualelio.util.Assert;
import com.qualelio.util.BrowserHelper;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 *  This class translates a packet representing a request to an SNMP agent
 *  into a byte array ready to be sent over the network.
 *
 */
class SnmpEncoder
{
    /**
     * The buffer never grows, so anything written past this many bytes ends in
     * ArrayIndexOutOfBoundsException, which encodeOIDWithValue turns into
     * SnmpRequestFullException.
     */
    private static final int REQUEST_BYTE_LENGTH = 484;
    private static final int MAX_VARBINDS = 25;
    /**
     * The value zero is shared, and it is used for the version, the error status and the error
     * index.
     */
    private static BigInteger c_bigZero = new BigInteger("0");

    private byte        [] m_buf;
    private int         [] m_iVarBindLoc;
    private int            m_iNumVarBinds,
                           m_iMarkHeader,
                           m_iMarkMessage,
                           m_iMarkRequestID,
                           m_iMarkVarBindList;

    private boolean        m_bDoCMUFixup = true;
    private byte           m_bRequestType = (byte)(-1);
    private boolean        m_bNetworkReady = false;
    private int            m_iPos;

    /**
     * creates a ready to use encoder supporting up to MAX_VARBINDS varbinds
     */
    SnmpEncoder()
    {
	// size it up
	m_buf = new byte[REQUEST_BYTE_LENGTH];
	// The start offset of each varbind in m_buf is recorded in order, and the copy constructor
	// uses these offsets to slice out a range.
	m_iVarBindLoc = new int[MAX_VARBINDS];

	// Reset the counters (declared primitive types)
	m_iPos=0;

	// only for this browser can the fixup be switched off with the
	// "nocmufixup" system property
	if (BrowserHelper.getBrowser() == BrowserHelper.NOTINBROWSER) {
	    // Boolean.getBoolean is true only if the property is set to "true", so leaving it unset
	    // keeps the fixup on.
	    m_bDoCMUFixup = ! Boolean.getBoolean("nocmufixup");
	}
	else {
	    m_bDoCMUFixup = true;
	}
    }


    /**
     * instantiates an encoder with an existing set of varbinds.  This will create
     * a new SnmpEncoder that has the varbinds (int) nStart to (int)
     * (nStart+nCount-1) in place.
     */
    SnmpEncoder(SnmpEncoder encoder, int nStart, int nCount)
    {
	this();

	// The request type is kept, so a split set request gets the same fixup as the original.
	m_bRequestType = encoder.m_bRequestType;

	// The copy is laid out like an encoder that prepareForNetwork has not touched. nShift is the
	// number of bytes doCMUFixup took out of the original's PDU length (0 when it did not run);
	// the header marks after that length, and the bytes they name, move back by it.
	int nShift = encoder.m_iMarkMessage + 3 - encoder.m_iMarkRequestID;
	m_iMarkHeader = encoder.m_iMarkHeader;
	m_iMarkMessage = encoder.m_iMarkMessage;
	m_iMarkRequestID = encoder.m_iMarkRequestID + nShift;
	m_iMarkVarBindList = encoder.m_iMarkVarBindList + nShift;

	// we don't need to initialize this -- we simply set it
	// according to what the other encoder has as varbinds
	System.arraycopy(encoder.m_iVarBindLoc, nStart, m_iVarBindLoc, 0, nCount);
	if (nStart != 0) {
	    // The copied offsets are moved so that the first one equals the source's first varbind
	    // offset, because the copied varbinds are placed right after the same header. For example,
	    // with offsets {30,50,70} and nStart=1, the result is {30,50}.
	    int nAdjust = encoder.m_iVarBindLoc[nStart] - encoder.m_iVarBindLoc[0];
	    for(int i=0; i<nCount; i++) {
		m_iVarBindLoc[i]-=nAdjust;
	    }
	}

	// The caller must keep nStart+nCount within the source's varbind count, or the offset lookups
	// below go out of range.
	m_iNumVarBinds = nCount;

	// copy the header up to and including the varbind list sequence header; the PDU length
	// between the two copies is written by prepareForNetwork
	System.arraycopy(encoder.getBytes(), 0, m_buf, 0, m_iMarkMessage);
	System.arraycopy(encoder.getBytes(), encoder.m_iMarkRequestID, m_buf, m_iMarkRequestID, m_iMarkVarBindList+4-m_iMarkRequestID);

	// figure out where the last copied varbind ends, in the original's unshifted offsets
	int nVarEnd = encoder.m_iNumVarBinds == nStart+nCount ?
	    encoder.getLength() + nShift : encoder.m_iVarBindLoc[nStart+nCount];

	// copy off the bytes, which doCMUFixup moved nShift bytes down in the original
	System.arraycopy(encoder.getBytes(),
			 encoder.m_iVarBindLoc[nStart] - nShift,
			 m_buf,
			 m_iMarkVarBindList+4,
			 nVarEnd - encoder.m_iVarBindLoc[nStart]);

	// position so that we're ready to go
	m_iPos = m_iMarkVarBindList + 4 + nVarEnd - encoder.m_iVarBindLoc[nStart];
    }

    /**
     * same as default constructor with the added benefit that the required
     * fields for the version, community, pdu type, request ID, error status,
     * and error index are now the correct size
     */
    SnmpEncoder(String szCommunity, byte bRequestType)
    {
	this();

	m_bRequestType = bRequestType;

	// header is a sequence holding three elements
	m_iMarkHeader = m_iPos;
	// Every length written at a mark uses a fixed 3-byte form (0x82 hi lo), so prepareForNetwork
	// can fill in lengths later without moving any bytes.
	asnEncodeMaxSequence(0);

	// version is 0
	asnEncodeInteger(c_bigZero);

	// copy in the community string
	asnEncodeOctetString(szCommunity.getBytes());

	// The PDU tag is written here with no sequence header of its own, and m_iMarkMessage holds its
	// length field.
	asnEncodeType(bRequestType);

	// mark message so we can set it to the entire thing later
	m_iMarkMessage = m_iPos;
	// This placeholder length is filled in by prepareForNetwork.
	asnEncodeMaxLength(0);

	// encode id as dummy values
	m_iMarkRequestID = m_iPos;
	// Six bytes are reserved for the INTEGER tag, the length 4 and four value bytes.
	// encodeRequestID fills them in, and it must be called before sending, because these bytes are
	// otherwise left as they are.
	m_iPos+=6;

	// encode errored status and index
	asnEncodeInteger(c_bigZero);
	asnEncodeInteger(c_bigZero);

	// mark where the varbind list starts
	m_iMarkVarBindList = m_iPos;
	// New varbinds are appended right after this 4-byte list header.
	asnEncodeMaxSequence(0);
    }


    /**
     * This method writes the real lengths into every fixed-width header once, and after that the
     * encoder rejects more varbinds. A second call does nothing.
     */
    final void prepareForNetwork()
    {
        if (m_bNetworkReady) return;
        int nTempPos = m_iPos ;

        // reset position
        m_iPos = m_iMarkHeader;
        // Each length is the distance from the end of the header to the end of the data. The
        // sequence headers take 4 bytes (tag plus 3 length bytes), while the PDU length field at
        // m_iMarkMessage takes only 3, because its tag byte comes before the mark.
        asnEncodeMaxSequence(nTempPos - m_iMarkHeader - 4);

        m_iPos = m_iMarkMessage;
        asnEncodeMaxLength(nTempPos - m_iMarkMessage - 3);

        // the varbind list length is always written as a 4 byte field
        m_iPos = m_iMarkVarBindList ;
        asnEncodeMaxSequence(nTempPos - m_iMarkVarBindList - 4);

	// reinstate position
	m_iPos = nTempPos;

	if (m_bDoCMUFixup && m_bRequestType == SnmpConstants.SNMP_SET) {
	    // Before this, the PDU length is rewritten in its shortest form and the rest of the packet
	    // is shifted down. Only the marks that doCMUFixup adjusts stay valid after that.
	    doCMUFixup();
	}

        m_bNetworkReady = true ;
    }


    int getLength()
    {
        return m_iPos;
    }
    byte[] getBytes()
    {
        return m_buf;
    }

    final void encodeRequestID(int nID)
    {
	// encode into the request in 6 bytes
        int nMarkRequestID = m_iMarkRequestID ;

        // The fixed 4-byte form allows any int, including negative ones, to fit the reserved slot.
        // No leading zero is added, so values with the high bit set are written as negative.
        m_buf[nMarkRequestID++] = SnmpConstants.ASN_INTEGER ;
        m_buf[nMarkRequestID++] = 0x04                      ;
        m_buf[nMarkRequestID++] = (byte) ( nID >> 24 & 0xFF );
        m_buf[nMarkRequestID++] = (byte) ( nID >> 16 & 0xFF );
        m_buf[nMarkRequestID++] = (byte) ( nID >> 8 & 0xFF  );
        m_buf[nMarkRequestID++] = (byte) ( nID & 0xFF       );
    }

    /*
     * Encode a VarBind with an ASN_NULL value
     */
    final void encodeOIDWithNull(String szOID)
    throws SnmpRequestFullException
    {
        // Once lengths are written and the fixup may have moved bytes, appending more would
        // corrupt the packet.
        Assert.isFalse(m_bNetworkReady, "Already prepped for network -- No changes allowed");

	try {
	    encodeOIDWithValue(szOID, SnmpConstants.ASN_NULL, null);
	}
	catch (SnmpUnsupportedTypeException except) {
	    throw new InternalError("Failed to Encode ASN_NULL");
	}
    }

    /*
     * Encodes a varbind from an OID, a type and a value Object.  The following is the list
     * of supported types and the Java Objects expected for them.
     *
     *     2    INTEGER                java.math.BigInteger
     *     4    OCTET STRING           byte[]
     *     5    NULL                   null
     *     6    OBJECT IDENTIFIER      java.lang.String
     *     64   IpAddress              java.net.InetAddress or byte[]
     *     65   Counter                java.lang.Integer or java.lang.Long
     *     66   Gauge                  java.lang.Integer or java.lang.Long
     *     67   TimeTicks              java.lang.Integer or java.lang.Long
     *     68   Opaque                 byte[]
     *
     * A value of the wrong class for the type gives an IllegalArgumentException.
     *
     */
    final void encodeOIDWithValue(String szOID, byte bType, Object val)
	throws SnmpRequestFullException,
	       SnmpUnsupportedTypeException
    {
	Assert.isFalse(m_bNetworkReady, "Already prepped for network -- No changes allowed");

	boolean completed = false;

	// paranoia mode -- valid value types!
	if (szOID == null) {
	    throw new IllegalArgumentException("OID is null");
	}

	// This checks the slot table only. Running out of buffer space is caught further down, as
	// ArrayIndexOutOfBoundsException.
	if (m_iNumVarBinds == MAX_VARBINDS) {
	    throw new SnmpRequestFullException();
	}

	// This is kept so a failed encode can roll back to the state before this varbind.
	int nVarStart = m_iPos ;

	try {
	    // create the handle for the varbind
	    // we don't know how big the encoding is going to be
	    asnEncodeMaxSequence(0);
	    asnEncodeOID(szOID);
	    try {

		// now the value of the varbind -- the value is cast to the
		// class expected for the type
		switch (bType) {
		    case SnmpConstants.ASN_INTEGER:
			asnEncodeInteger((BigInteger) val);
			break;
		    case SnmpConstants.ASN_COUNTER:
		    case SnmpConstants.ASN_GAUGE:
		    case SnmpConstants.ASN_TIMETICKS:
			if (val instanceof Integer) {
			    // Masking reads the int as unsigned, so -1 becomes 4294967295.
			    long value = ((Integer) val).intValue() & 0xffffffffL;
			    asnEncodeUnsigned32Bit(bType, new Long(value));
			}
			else {
			    asnEncodeUnsigned32Bit(bType, (Long) val);
			}
			break;
		    case SnmpConstants.ASN_OCTSTR:
			asnEncodeOctetString((byte[]) val);
			break;
		    case SnmpConstants.ASN_IPADDRESS:
			if (val instanceof byte[]) {
			    asnEncodeIpAddress((byte[]) val);
			}
			else {
			    InetAddress addr = (InetAddress) val;
			    asnEncodeIpAddress(addr.getAddress());
			}
			break;
		    case SnmpConstants.ASN_NULL:
			asnEncodeNull();
			break;
		    case SnmpConstants.ASN_OID:
			asnEncodeOID((String) val);
			break;
		    case SnmpConstants.ASN_OPAQUE:
			asnEncodeOpaque((byte[]) val);
			break;
		    default:
			throw new SnmpUnsupportedTypeException("Type = " + bType);
		}
	    }
	    catch (ClassCastException except) {
		// val is null here only when the type does not expect null. A null for a type that is cast
		// to a class does not throw ClassCastException, so no class is taken from it here.
		throw new IllegalArgumentException(val.getClass().toString() + " not valid for type " + bType);
	    }

	    // everything is encoded -- set the proper varbind length up
	    int nVarLen = m_iPos;

	    m_iPos = nVarStart;
	    // The varbind's own fixed-width length is filled in after its contents are known.
	    asnEncodeMaxSequence(nVarLen - nVarStart - 4);

	    m_iPos = nVarLen;

	    // record where this varbind starts
	    m_iVarBindLoc[m_iNumVarBinds++] = nVarStart;
	    completed = true;
	}
	catch (ArrayIndexOutOfBoundsException except) {
	    throw new SnmpRequestFullException();
	}
	finally {
	    // position is now set back to the previous position
	    // this will have us write over our old buffer once real data
	    // gets written
	    if (!completed) {
		// On any failure the position is rewound, so the partial varbind is overwritten later and
		// never counted.
		m_iPos = nVarStart;
	    }
	}
    }

    private final void asnEncodeType(byte bType)
    {
        m_buf[m_iPos++] = bType;
    }

    private final void asnEncodeLength(int iLength)
    {
        // This uses the shortest definite form. Lengths above 65535 are not supported, because
        // only two bytes are written.
        if (iLength < 128) {
            m_buf[m_iPos++] = (byte) iLength ;
	    return;
        }
        if (iLength <= 255) {
            m_buf[m_iPos++] = (byte) 0x81 ;
            m_buf[m_iPos++] = (byte) (iLength & 0xFF) ;
	    return;
        }
        else {
            m_buf[m_iPos++] = (byte) 0x82 ;
            m_buf[m_iPos++] = (byte)((iLength >> 8) & 0xFF) ;
            m_buf[m_iPos++] = (byte)(iLength & 0xFF) ;
        }
    }

    private final void asnEncodeMaxLength(int iLength)
    {
        m_buf[m_iPos++] = (byte) 0x82 ;
        m_buf[m_iPos++] = (byte)((iLength >> 8) & 0xFF) ;
        m_buf[m_iPos++] = (byte)(iLength & 0xFF) ;
    }

    private final void asnEncodeMaxSequence(int iLength)
    {
        asnEncodeType(SnmpConstants.ASN_SEQUENCE);
        asnEncodeMaxLength(iLength);
    }

    private final void asnEncodeSequence(int iLength)
    {
        asnEncodeType(SnmpConstants.ASN_SEQUENCE);
        asnEncodeLength(iLength);
    }

    private final void asnEncodeNull()
    {
        asnEncodeType(SnmpConstants.ASN_NULL);
        asnEncodeLength(0);
    }

    private final void asnEncodeInteger(BigInteger bigInt)
    {
        asnEncodeType(SnmpConstants.ASN_INTEGER);
	byte[] abRepresentation	= bigInt.toByteArray();
        asnEncodeLength(abRepresentation.length);
	System.arraycopy(abRepresentation, 0, m_buf, m_iPos, abRepresentation.length);
	m_iPos += abRepresentation.length;
    }

    private final void asnEncodeUnsigned32Bit(byte bType, Long longVal)
    {
	// Values above 32 bits are rejected, so the cast below keeps the whole value.
	long lMaxVal = 0xFFFFFFFFL;
	long value = longVal.longValue();

	Assert.isTrue(value <= lMaxVal, "Value for type 0x" +
					     Integer.toHexString(bType) +
					     " too big: " +
					     longVal.toString());

	int iValue = (int) value;
	
	asnEncodeType(bType) ;
	int iSize;
	// An int that is negative here has its top bit set as an unsigned 32-bit value, so a leading 0
	// byte keeps it positive in BER. For example, 0x80000000 is written as 00 80 00 00 00.
	if (iValue < 0) {
	    iSize = 5;
	}
	else if (iValue > 8388607) {
	    iSize=4;
	}
	else if (iValue > 32767) {
	    iSize=3;
	}
	else if (iValue > 127) {
	    iSize=2;
	}
	else {
	    iSize=1;
	}

	asnEncodeLength(iSize) ;

	if (iSize == 5) {
	    m_buf[m_iPos++] = 0;
	    --iSize;
	}
	for ( ; iSize > 0 ; --iSize) {
	    m_buf[m_iPos++] = (byte)((iValue >>> (8 * (iSize-1))) & 0xff) ;
	}
    }

    private final void asnEncodeOID(String szOID)
    {
	// do type encode
        asnEncodeType(SnmpConstants.ASN_OID);

	// skip length for now
	int nLengthPosition = m_iPos;
	asnEncodeMaxLength(0);

	// get set up to parse the OID
	StringTokenizer queue = new StringTokenizer(szOID, ".");
	int nEncodedLength = 0;

	// we'll start assuming that we're an empty OID
	int nBits = 0;
	int nSubArcs;

	// the first two arcs are encoded together as one value,
	// which can need more than 4 bytes
	if (queue.countTokens() >= 2) {
	    // The first two arcs combine as X*40+Y, so "1.3" becomes 43. With fewer than two arcs, no
	    // content is written and the length stays 0.
	    long firstLong = Long.parseLong(queue.nextToken()) * 40L;
	    firstLong += Long.parseLong(queue.nextToken());
	    // Clearing the sign bit makes negative parses large positive values, so the size ladder
	    // always ends in a defined bucket.
	    firstLong &= 0x7fffffffffffffffL;
	    nSubArcs = queue.countTokens();
        
	    // determine how many bytes
	    if (firstLong < 0x10000000L) {
		if (firstLong < 0x4000) {
		    if (firstLong < 0x80) {
			nBits = 7;
		    }
		    // Is value < 2^14
		    else {
			nBits = 14;
		    }
		}
		else {
		    // Is value < 2^21
		    if (firstLong < 0x200000) {
			nBits = 21;
		    }
		    // Is value < 2^28
		    else {
			nBits = 28;
		    }
		}
	    }
	    else {
		// Is value < 2^49
		if (firstLong < 0x0002000000000000L) {
		    // Is value < 2^35
		    if (firstLong < 0x0000000800000000L) {
			nBits = 35;
		    }
		    // Is value < 2^42
		    else if (firstLong < 0x0000040000000000L) {
			nBits = 42;
		    }
		    else {
			nBits = 49;
		    }
		}
		// Is value < 2^56
		else if (firstLong < 0x0100000000000000L) {
		    nBits = 56;
		}
		else {
		    nBits = 63;
		}
	    }

	    // one byte for every 7 bits
	    nEncodedLength += nBits / 7;
            
	    // check if it fits in one byte
	    if (nBits == 7) {
		m_buf[m_iPos++] = (byte) (firstLong & 0x7F);
	    }
	    else {
		// write all bytes except last
		nBits -= 7;

		while (nBits >= 7) {
		    m_buf[m_iPos++] = (byte) (0x80L | ((firstLong >> nBits) & 0x7FL));
		    nBits -= 7;
		}

		// write last byte
		m_buf[m_iPos++] = (byte) (firstLong & 0x7FL);
	    }
	}
	else {
	    // fewer than two arcs -- nothing is encoded
	    nSubArcs = 0;
	}

	while (nSubArcs-- > 0) {
	    long longVal = Long.parseLong(queue.nextToken()) & 0x7fffffffffffffffL;
           
	    // determine how many bytes
	    if (longVal < 0x10000000L) {
		if (longVal < 0x4000) {
		    if (longVal < 0x80) {
			nBits = 7;
		    }
		    // Is value < 2^14
		    else {
			nBits = 14;
		    }
		}
		else {
		    // Is value < 2^21
		    if (longVal < 0x200000) {
			nBits = 21;
		    }
		    // Is value < 2^28
		    else {
			nBits = 28;
		    }
		}
	    }
	    else {
		// Is value < 2^49
		if (longVal < 0x0002000000000000L) {
		    // Is value < 2^35
		    if (longVal < 0x0000000800000000L) {
			nBits = 35;
		    }
		    // Is value < 2^42
		    else if (longVal < 0x0000040000000000L) {
			nBits = 42;
		    }
		    else {
			nBits = 49;
		    }
		}
		// Is value < 2^56
		else if (longVal < 0x0100000000000000L) {
		    nBits = 56;
		}
		else {
		    nBits = 63;
		}
	    }

	    // one byte for every 7 bits
	    nEncodedLength += nBits / 7;

	    // check if it fits in one byte
	    if (nBits == 7) {
		m_buf[m_iPos++] = (byte) (longVal & 0x7F);
	    }
	    else {
		// write all bytes except last
		nBits -= 7;
        
		while (nBits >= 7) {
		    m_buf[m_iPos++] = (byte) (0x80 | ((longVal >> nBits) & 0x7F));
		    nBits -= 7;
		}

		// write last byte
		m_buf[m_iPos++] = (byte) (longVal & 0x7f);
	    }
	}

	// now encode the real length
	int nTemp = m_iPos;
	m_iPos = nLengthPosition;
	// The OID length field is always 3 bytes, so it can be patched after the content is written.
	asnEncodeMaxLength(nEncodedLength);
	m_iPos = nTemp;
    }

    private void asnEncodeIpAddress(byte[] a_value)
    {
	asnEncodeType(SnmpConstants.ASN_IPADDRESS);
	asnEncodeLength(a_value.length);
	System.arraycopy(a_value, 0, m_buf, m_iPos, a_value.length);
	m_iPos += a_value.length;
    }


    private void asnEncodeOpaque(byte[] a_value)
    {
	asnEncodeType(SnmpConstants.ASN_OPAQUE);
	asnEncodeLength(a_value.length);
	System.arraycopy(a_value, 0, m_buf, m_iPos, a_value.length);
	m_iPos += a_value.length;
    }


    private void asnEncodeOctetString(byte[] a_value)
    {
	asnEncodeType(SnmpConstants.ASN_OCTSTR);
	asnEncodeLength(a_value.length);
	System.arraycopy(a_value, 0, m_buf, m_iPos, a_value.length);
	m_iPos += a_value.length;
    }

    private int asnDecodeLength(byte[] a_data, int a_offset)
    {
	int result = 0;

	// We extract *ONLY* the length
	if ((a_data[a_offset] & 0x80) != 0) {	// Multi-byte length
	    // In BER a first byte of 0x8n means n length bytes follow.
	    int len = a_data[a_offset] & 0x7F;
	    // Check length is supported - we fail on anything longer than 4 bytes.
	    if (len > 4) {
		throw new IllegalArgumentException("Length fields of "
		    + len
		    + " bytes  not supported");
	    }
	    ++a_offset;
	    while (len > 0) {
		result = (result << 8) | (a_data[a_offset] & 0xFF);
		--len;
		++a_offset;
	    }
	}
	else {			// Single-byte length
	    // In this branch the high bit is clear, so the signed byte is already the right value, 0
	    // to 127.
	    result = a_data[a_offset];
	}
	return result;
    }

    private void doCMUFixup()
    {
	if (m_bDoCMUFixup && m_bRequestType == SnmpConstants.SNMP_SET) {
	    // This reads back the 0x82 hi lo length written by prepareForNetwork.
	    int length = asnDecodeLength(m_buf, m_iMarkMessage);
	    int mark = m_iMarkMessage + 3;
	    int count = m_iPos - mark;
	    int truePos = m_iPos;
	    m_iPos = m_iMarkMessage;
	    asnEncodeLength(length);
	    // shift is how many bytes were saved by shortening the length: 2 for lengths under 128, 1
	    // for lengths under 256, and otherwise 0.
	    int shift = mark - m_iPos;
	    if (shift > 0) {
		System.arraycopy(m_buf, mark, m_buf, m_iPos, count);
		m_iMarkRequestID-=shift;
		m_iMarkVarBindList-=shift;
		mark = m_iPos + count;

		// and now reformat the packet -- it should always be the *Max versions at this point
		m_iPos = m_iMarkHeader;
		// The outer length shrinks by the same number of bytes that were saved. mark is now the
		// total size and the header is 4 bytes, so mark-4 is its content length. The varbind
		// offsets in m_iVarBindLoc are not adjusted; the copy constructor allows for that.
		asnEncodeMaxSequence(mark - 4);
		m_iPos = mark;
	    }
	    else {
		m_iPos = truePos;
	    }
	}
    }
}
