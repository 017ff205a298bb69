/*
 * Registers a listener with the local SnmpService through a trap profile on a free UDP port that
 * filters by enterprise OID. It then sends real SNMPv1 traps with snmp4j to 127.0.0.1. The checks
 * cover the event fields, the rejection of another enterprise's trap, and the end of delivery
 * after removeTrapListener.
 */
package com.qualelio.services.protocol.snmp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

class SnmpTrapListeningTest
{
	private static final String ENTERPRISE = "1.3.6.1.4.1.185.3";

	/**
	 * The queue lets the test thread wait, with a time limit, for events delivered on the
	 * listener's thread.
	 */
	private final LinkedBlockingQueue<SnmpTrapEvent> received = new LinkedBlockingQueue<>();
	/**
	 * A single listener instance is kept, so removeTrapListener gets the same object that was
	 * registered.
	 */
	private final SnmpTrapListener listener = received::add;

	private static int freePort() throws Exception
	{
		try (DatagramSocket s = new DatagramSocket(0)) { return s.getLocalPort(); }
	}

	private static void sendTrap(int port, String enterprise, int specific) throws Exception
	{
		// The sender binds an arbitrary local port. A v1 trap gets no reply, so send doesn't wait
		// for one.
		Snmp sender = new Snmp(new DefaultUdpTransportMapping());
		try {
			PDUv1 pdu = new PDUv1();
			pdu.setType(PDUv1.V1TRAP);
			pdu.setEnterprise(new OID(enterprise));
			// ENTERPRISE_SPECIFIC is generic type 6, which is what the check at 289 expects.
			pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
			pdu.setSpecificTrap(specific);
			pdu.setTimestamp(4200);
			pdu.add(new VariableBinding(new OID(ENTERPRISE + ".5.3.0"), new OctetString("link down")));
			CommunityTarget<?> target = new CommunityTarget<>(GenericAddress.parse("udp:127.0.0.1/" + port), new OctetString("public"));
			target.setVersion(SnmpConstants.version1);
			sender.send(pdu, target);
		}
		finally {
			sender.close();
		}
	}

	@Test
	void listenerGetsTrapsOfItsEnterpriseUntilRemoved() throws Exception
	{
		int port = freePort();
		SnmpService service = SnmpLocalInterfaces.getService();
		SnmpTrapProfile profile = SnmpLocalInterfaces.getTrapProfileFactory().createSnmpTrapProfile(port);
		profile.addEnterpriseOID(ENTERPRISE);
		assertTrue(service.addTrapListenerProfile(listener, profile));

		sendTrap(port, ENTERPRISE, 7);
		SnmpTrapEvent event = received.poll(5, TimeUnit.SECONDS);
		assertNotNull(event, "trap not delivered");
		assertEquals(ENTERPRISE, event.getEnterpriseOID());
		assertEquals(6, event.getGenericTrapType().intValue());
		assertEquals(7, event.getSpecificTrapType().intValue());
		assertEquals(4200, event.getTimeStamp().intValue());
		assertEquals(1, event.getNumberOfVarBinds());
		assertEquals(ENTERPRISE + ".5.3.0", event.getVarBind(0).getName());
		// The octet string value arrives as raw bytes.
		assertEquals("link down", new String((byte[]) event.getVarBind(0).getValue()));

		sendTrap(port, "1.3.6.1.4.1.9", 7);
		// This one-second wait is the only negative check, so a delivery later than that would go
		// unnoticed.
		assertNull(received.poll(1, TimeUnit.SECONDS), "trap of another enterprise delivered");

		service.removeTrapListener(listener);
		// Specific type 8 marks this trap apart from the first, in case it were delivered.
		sendTrap(port, ENTERPRISE, 8);
		assertNull(received.poll(1, TimeUnit.SECONDS), "trap delivered after removeTrapListener");
	}
}
