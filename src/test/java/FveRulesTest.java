/*
 * Checks rules that need no connection. FveSnmp builds OIDs from MibObj index modes, reading the
 * adapter name and WWNs from its FveShare. The tests also cover switching protocol, the timeout
 * range and the formatting that FveDataObj.formatString does for each format.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FveRulesTest
{
	private static final String ROOT = ".1.3.6.1.4.1.185.3.";

	@Test
	void oidAppendsTheIndexPartsOfEachIndexMode()
	{
		// FveSnmp reads the index parts from shared when it builds each OID, so they are filled in
		// before any oid call.
		FveShare shared = new FveShare();
		FveSnmp snmp = new FveSnmp(shared);
		shared.adapterName = "ab";
		shared.portWWN = "1A";
		shared.nodeWWN = "2B";
		shared.remNodeWWN = "3C";
		shared.remPortWWN = "4D";

		// Under the default protocol, index parts stay as text ("ab", "1A"). A scalar without an
		// index gets a trailing ".0".
		assertEquals(ROOT + "5.1.0", snmp.oid(FveMibData.moLogFileSize));
		assertEquals(ROOT + "2.14.0", snmp.oid(FveMibData.moTargetTickCount));
		assertEquals(ROOT + "3.2.1.2.3", snmp.oid(FveMibData.moAdapterName, 3));
		assertEquals(ROOT + "3.4.1.2.ab.0", snmp.oid(FveMibData.moAdapterPortWWN, 0));
		assertEquals(ROOT + "3.6.1.3.1A.0", snmp.oid(FveMibData.moTargetConnLinkState, 0));
		assertEquals(ROOT + "4.12.1.1.2B.3C.4D", snmp.oid(FveMibData.moRemNodePortFCAddr, 0));
		assertEquals(ROOT + "4.13.1.2.2B.3C.1", snmp.oid(FveMibData.moRemLUNNumber, 1));

		// Under SNMPv1 the parts are encoded. "ab" becomes its length and character codes,
		// "2.97.98". "2B" is padded to eight bytes, giving "0.0.0.0.0.0.0.43".
		assertTrue(snmp.setProtocol("snmpv1"));
		assertEquals(ROOT + "3.3.1.4.2.97.98", snmp.oid(FveMibData.moAdapterModel));
		assertEquals(ROOT + "4.7.1.2.0.0.0.0.0.0.0.43.2", snmp.oid(FveMibData.moRemNodeWWN, 2));
		// An unknown protocol number returns false and leaves SNMPv1 in place.
		assertFalse(snmp.setProtocol(2));
		assertEquals("SNMPv1", snmp.getProtocol());
	}

	@Test
	void convertersBuildOidParts()
	{
		// Hex is padded on the left to the byte count. "1A2B" in 3 bytes gives 0, 26, 43, and
		// "ABC" in 2 bytes gives 0x0A=10, 0xBC=188. A non-hex pair such as "zz" gives 0.
		assertEquals("0.26.43", FveSnmp.hexStr2Oid("1A2B", 3, true));
		assertEquals("10.188", FveSnmp.hexStr2Oid("ABC", 2, true));
		assertEquals("0.255", FveSnmp.hexStr2Oid("zzFF", 2, true));
		assertEquals("1A2B", FveSnmp.hexStr2Oid("1A2B", 3, false));
		// The length comes first, so an empty string gives just "0". With false, the text is
		// returned unchanged.
		assertEquals("2.97.98", FveSnmp.varLenStr2Oid("ab", true));
		assertEquals("0", FveSnmp.varLenStr2Oid("", true));
		assertEquals("ab", FveSnmp.varLenStr2Oid("ab", false));
	}

	@Test
	void timeoutOutsideItsRangeFallsBackToDefault()
	{
		FveSnmp snmp = new FveSnmp(new FveShare());
		// Values from 0 through 60 are kept. Anything outside that range falls back to
		// FveSnmp.TIMEOUT instead of being clamped.
		snmp.setTimeout(60);
		assertEquals(60, snmp.getTimeout());
		snmp.setTimeout(61);
		assertEquals(FveSnmp.TIMEOUT, snmp.getTimeout());
		snmp.setTimeout(-1);
		assertEquals(FveSnmp.TIMEOUT, snmp.getTimeout());
		snmp.setTimeout(0);
		assertEquals(0, snmp.getTimeout());
	}

	@Test
	void formatStringRendersEachFormat()
	{
		String[] map = { "Half", "Full" };
		// The expected text comes from nf itself, so the digit grouping follows the default
		// locale.
		assertEquals(FveDataObj.nf.format(1234567L), FveDataObj.formatString("1234567", FveDataObj.COUNT_FMT, null));
		assertEquals("20.00:00.E0.8B:00.00.01", FveDataObj.formatString("200000E08B000001", FveDataObj.WWN_FMT, null));
		assertEquals("00,01,00,00-00,00,00,00", FveDataObj.formatString("0001", FveDataObj.LUN_FMT, null));
		assertEquals("00:A0:C9:12:34:56", FveDataObj.formatString("00A0C9123456", FveDataObj.MAC_FMT, null));
		assertEquals("EF00-00", FveDataObj.formatString("EF", FveDataObj.FCADDR_FMT, null));
		assertEquals("200 MB/s", FveDataObj.formatString("10", FveDataObj.SPEED_FMT, null));
		assertEquals("?? MB/s (3)", FveDataObj.formatString("3", FveDataObj.SPEED_FMT, null));
		// Map codes are 1-based: "2" picks map[1]. A code past the end gives "undefined(n)", and a
		// null map gives "[NO MAP]".
		assertEquals("Full", FveDataObj.formatString("2", FveDataObj.INTMAP_FMT, map));
		assertEquals("undefined(3)", FveDataObj.formatString("3", FveDataObj.INTMAP_FMT, map));
		assertEquals("2[NO MAP]", FveDataObj.formatString("2", FveDataObj.INTMAP_FMT, null));
		// Bit n-1 stands for class n, so 5 (binary 101) lists classes 1 and 3.
		assertEquals("1,3", FveDataObj.formatString("5", FveDataObj.CLASSES_BM_FMT, null));
		assertEquals("unknown", FveDataObj.formatString("0", FveDataObj.CLASSES_BM_FMT, null));
		assertEquals("2, 3", FveDataObj.formatString("23", FveDataObj.CLASS_OLIST_FMT, null));
		// Parse failures come back as "NumFmtException" text rather than being thrown.
		assertEquals("NumFmtException: '22'", FveDataObj.formatString("22", FveDataObj.CLASS_OLIST_FMT, null));
		assertEquals("Fabric F Port Name Server ", FveDataObj.formatString("5", FveDataObj.REM_NODE_TYP, null));
		assertEquals("Basic Link Service", FveDataObj.formatString("0", FveDataObj.REM_NODE_TYP, null));
		assertEquals("NumFmtException: 'zz'", FveDataObj.formatString("zz", FveDataObj.SPEED_FMT, null));
		// NULL_NAME passes through without formatting.
		assertEquals(FveShare.NULL_NAME, FveDataObj.formatString(FveShare.NULL_NAME, FveDataObj.WWN_FMT, null));
	}
}
