/*
 * Drives the program's SNMP and IMP access, its panes and the SNMP service against a TargetAgent
 * loaded from stubs/agent-data.txt and listening on local ports. One agent serves the whole class.
 * Tests that need an agent to vanish start a second one with startSecond() and close it. Expected
 * values, such as the adapters lpfc0 and lpfc1 and their WWNs, come from that data file. Helpers
 * read private fields by reflection and search a component tree for buttons, so the tests can
 * press what a user would press.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpCustomer;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpService;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

/**
 * The jobs after Connect, through the program's own classes, against the agent's stand-in.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AgentTest
{
	static TargetAgent agent;
	static int impPort, snmpPort;

	@BeforeAll
	static void startAgent() throws Exception
	{
		// Binding to port 0 and closing again yields a free TCP port for IMP and a free UDP port
		// for SNMP, which the agent then takes.
		try (ServerSocket s = new ServerSocket(0)) { impPort = s.getLocalPort(); }
		try (DatagramSocket s = new DatagramSocket(0)) { snmpPort = s.getLocalPort(); }
		agent = new TargetAgent(new File("stubs/agent-data.txt"), impPort, snmpPort);
	}

	@AfterAll
	static void stopAgent() throws Exception
	{
		agent.close();
	}

	static FveSnmp open(FveShare shared, int protocol)
	{
		FveSnmp snmp = new FveSnmp(shared);
		snmp.setProtocol(protocol);
		snmp.setTimeout(5);
		snmp.setAllowSets(true);
		// IMP_V1 goes to the agent's TCP port and every other protocol to its UDP port. When open
		// fails, the assertion message is the status that says why.
		assertTrue(snmp.open("127.0.0.1", protocol == FveSnmp.IMP_V1 ? impPort : snmpPort), snmp.getStatus());
		return snmp;
	}

	static Object field(Object o, String name) throws Exception
	{
		// getDeclaredField sees only fields declared by the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents()) {
			// The search is depth first in component order and returns the first match. When text
			// is given, the candidate is cast to AbstractButton, so a text search suits button
			// types only.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@ParameterizedTest
	@ValueSource(ints = { FveSnmp.IMP_V1, FveSnmp.SNMP_V1 })
	void connectFindsBothAdapters(int protocol)
	{
		FveShare shared = new FveShare();
		FveSnmp snmp = open(shared, protocol);
		assertEquals("127.0.0.1", shared.hostName);

		FveAdapter adapters = new FveAdapter(snmp, shared);
		adapters.poll();
		assertEquals(2, adapters.getAdapterCount());
		assertEquals("lpfc0", adapters.getAdapterName(0));
		assertEquals("lpfc1", adapters.getAdapterName(1));
		assertEquals("10000000C9200002", adapters.getPortWWN(1));
		assertEquals("20000000C9200002", adapters.getNodeWWN(1));
		assertFalse(adapters.isAdapterAvailable(2));

		FveHostBind bind = new FveHostBind(new JPanel(), adapters, shared);
		bind.raise();
		// raise() copies the poll into the table: row 1 is lpfc1, and column 3 of row 0 is the
		// first adapter's node WWN.
		assertEquals(2, bind.tableRows);
		assertEquals("lpfc1", bind.tableData[1][1]);
		assertEquals("20000000C9200001", bind.tableData[0][3]);
	}

	@Test
	void itMeterShowsEachNodesRateFromTheHostTab() throws Exception
	{
		FveShare shared = new FveShare();
		FveSnmp snmp = open(shared, FveSnmp.IMP_V1);
		FveAdapter adapters = new FveAdapter(snmp, shared);
		adapters.poll();
		JPanel host = new JPanel();
		new FveHostPane(host, adapters, snmp, shared);
		// Pressing the button opens an FveUtilMetr window, found here as the one that is showing.
		find(host, AbstractButton.class, " IT Meter ").doClick();
		FveUtilMetr meter = null;
		for (Window w : Window.getWindows())
			if (w instanceof FveUtilMetr && w.isShowing()) meter = (FveUtilMetr) w;
		try {
			JComboBox<?> rate = (JComboBox<?>) field(meter, "cbRate");
			SwingUtilities.invokeAndWait(() -> rate.setSelectedIndex(1));
			JProgressBar[] meters = (JProgressBar[]) field(meter, "nodeMeters");
			// Waits up to five seconds for the second meter to show a value, then 1.3 s more
			// before reading both. Each must be within 1 of 40 and 25.
			for (int i = 0; i < 50 && meters[1].getString().isEmpty(); i++) Thread.sleep(100);
			Thread.sleep(1300);
			assertEquals(40, Integer.parseInt(meters[0].getString()), 1);
			assertEquals(25, Integer.parseInt(meters[1].getString()), 1);
		}
		finally {
			meter.stop();
		}
	}

	/** A second agent on its own ports, which a test may stop and start again. */
	static TargetAgent startSecond(int[] ports) throws Exception
	{
		// A zero first port means the ports are not picked yet. Once picked they stay in the
		// array, so a restarted agent listens where an open FveSnmp still sends.
		if (ports[0] == 0) {
			try (ServerSocket s = new ServerSocket(0)) { ports[0] = s.getLocalPort(); }
			try (DatagramSocket s = new DatagramSocket(0)) { ports[1] = s.getLocalPort(); }
		}
		return new TargetAgent(new File("stubs/agent-data.txt"), ports[0], ports[1]);
	}

	@Test
	void itMeterWithTheAgentGoneSaysWhy() throws Exception
	{
		int[] ports = new int[2];
		TargetAgent second = startSecond(ports);
		FveShare shared = new FveShare();
		FveSnmp snmp = new FveSnmp(shared);
		assertTrue(snmp.open("127.0.0.1", ports[0]));
		FveAdapter adapters = new FveAdapter(snmp, shared);
		adapters.poll();
		// The agent is closed after the poll, so the meter's own connection must fail.
		second.close();

		JPanel host = new JPanel();
		new FveHostPane(host, adapters, snmp, shared);
		find(host, AbstractButton.class, " IT Meter ").doClick();
		FveUtilMetr meter = null;
		// Polls up to five seconds for a meter whose status starts with ConnectException. That
		// meter must then no longer be displayable.
		for (int i = 0; i < 50 && meter == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof FveUtilMetr && String.valueOf(((FveUtilMetr) w).getStatus()).startsWith("java.net.ConnectException"))
					meter = (FveUtilMetr) w;
		assertNotNull(meter, "no meter told why it could not start");
		assertFalse(meter.isDisplayable());
	}

	@Test
	void panesRefillWhenTheSameSelectionComesBack() throws Exception
	{
		FveShare shared = new FveShare();
		FveSnmp snmp = open(shared, FveSnmp.IMP_V1);
		Object[] panes = { new FveAdapPane(new JPanel(), snmp, shared), new FveNodeInfo(new JPanel(), snmp, shared),
			new FvePortBas(new JPanel(), snmp, shared), new FvePortSum(new JPanel(), snmp, shared), new FveConnPane(new JPanel(), snmp, shared) };
		for (Object pane : panes) {
			// The last item of each pane serves as the probe of what the pane shows.
			FveDataObj[] items = (FveDataObj[]) field(pane, "items");
			FveDataObj item = items[items.length - 1];
			shared.adapterName = "lpfc0";
			shared.portWWN = "10000000C9200001";
			shared.nodeWWN = "20000000C9200001";
			pane.getClass().getMethod("raise").invoke(pane);
			String shown = item.getText();
			assertFalse(shown.isEmpty() || shown.equals(FveDataItem.OID_ERROR), pane.getClass() + " " + shown);
			// An empty adapter name and node WWN make the pane drop what it showed. Raising again
			// with the first selection must then read the same text back.
			shared.adapterName = "";
			shared.nodeWWN = "";
			pane.getClass().getMethod("raise").invoke(pane);
			shared.adapterName = "lpfc0";
			shared.nodeWWN = "20000000C9200001";
			pane.getClass().getMethod("raise").invoke(pane);
			assertEquals(shown, item.getText(), pane.getClass().getName());
		}
	}

	@Test
	void panesFetchAgainAfterAFailedFetch() throws Exception
	{
		int[] ports = new int[2];
		TargetAgent second = startSecond(ports);
		FveShare shared = new FveShare();
		FveSnmp snmp = new FveSnmp(shared);
		snmp.setTimeout(5);
		assertTrue(snmp.open("127.0.0.1", ports[0]));
		second.close();
		shared.adapterName = "lpfc0";
		shared.nodeWWN = "20000000C9200001";
		FveAdapPane adapter = new FveAdapPane(new JPanel(), snmp, shared);
		FveNodeInfo node = new FveNodeInfo(new JPanel(), snmp, shared);
		assertFalse(adapter.raise());
		assertFalse(node.raise());

		// The agent comes back on the same ports, and both panes must now read, which shows a
		// failed fetch is not taken as done.
		second = startSecond(ports);
		try {
			assertTrue(adapter.raise());
			assertTrue(node.raise());
			assertEquals("LP8000", ((FveDataObj[]) field(adapter, "items"))[0].getText());
			assertNotEquals(FveDataItem.OID_ERROR, ((FveDataObj[]) field(node, "items"))[0].getText());
		}
		finally {
			second.close();
		}
	}

	@Test
	void impRequestThatTimesOutClosesItsConnection() throws Exception
	{
		// The server socket does not accept during the request, but the connection still completes
		// in its backlog, so the request is sent and no reply ever comes.
		try (ServerSocket silent = new ServerSocket(0)) {
			FveImp imp = new FveImp("127.0.0.1", silent.getLocalPort());
			imp.setTimeout(500);
			assertNull(imp.request(FveImp.ECHO, "hello"));
			assertTrue(imp.getStatus().startsWith("java.net.SocketTimeoutException"), imp.getStatus());
			try (Socket accepted = silent.accept()) {
				accepted.setSoTimeout(2000);
				byte[] sent = new byte[64];
				// The 9 bytes of the request arrive, and the end of stream that follows shows the
				// client closed the connection after its timeout.
				assertEquals(9, accepted.getInputStream().read(sent));
				assertEquals(-1, accepted.getInputStream().read(sent), "the client left its connection open");
			}
		}
	}

	@Test
	void getOfAnUnknownObjectFailsWithTheAgentsError()
	{
		FveShare shared = new FveShare();
		// An object under the same enterprise tree that the agent's data does not hold.
		String oid = ".1.3.6.1.4.1.185.3.9.9.0";

		FveSnmp imp = open(shared, FveSnmp.IMP_V1);
		assertNull(imp.getOID(oid));
		// Over IMP the failure status names the object, while SNMP reports error status 2, No Such
		// Name.
		assertEquals("No such object " + oid, imp.getStatus());

		FveSnmp snmp = open(shared, FveSnmp.SNMP_V1);
		assertNull(snmp.getOID(oid));
		assertEquals("SNMP Error(2): No Such Name", snmp.getStatus());

		shared.portWWN = "10000000C9200001";
		// The speed object is indexed by shared.portWWN. The known port reads 100 MB/s through
		// SPEED_FMT, and an unknown WWN makes the read fail and the item show the error marker.
		FveDataObj speed = new FveDataObj("Speed", FveMibData.moTargetPortSpeed, FveDataObj.TEXT, FveDataObj.STATIC, 20, FveDataObj.SPEED_FMT);
		assertTrue(FveDataItem.getItem(speed, snmp));
		assertEquals("100 MB/s", speed.getText());
		shared.portWWN = "10000000C92000FF";
		assertFalse(FveDataItem.getItem(speed, snmp));
		assertEquals(FveDataItem.OID_ERROR, speed.getText());
	}

	@Test
	void withoutAnAgentOpenFailsOverImpAndGetTimesOutOverSnmp() throws Exception
	{
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) { closedPort = s.getLocalPort(); }
		FveShare shared = new FveShare();
		FveSnmp imp = new FveSnmp(shared);
		// IMP connects over TCP on open, so a port with nothing listening fails at once with
		// ConnectException.
		assertFalse(imp.open("127.0.0.1", closedPort));
		assertTrue(imp.getStatus().startsWith("java.net.ConnectException"), imp.getStatus());

		FveSnmp snmp = new FveSnmp(shared);
		snmp.setProtocol(FveSnmp.SNMP_V1);
		snmp.setTimeout(1);
		// UDP needs no connection, so the SNMP open succeeds. The failure only shows at the first
		// get, after the one-second timeout, as error 112.
		assertTrue(snmp.open("127.0.0.1", closedPort));
		assertNull(snmp.getOID(FveMibData.moAdapterCount));
		assertEquals("SNMP Error(112): Timeout", snmp.getStatus());
	}

	/** What the SNMP service delivers for each sequence number: the value, or the error status. */
	static class Orders implements SnmpCustomer
	{
		/**
		 * Results arrive on the service's own threads, hence the concurrent map. A value and an
		 * Integer error status share it, so each test compares against the type it expects.
		 */
		final Map<Integer, Object> results = new ConcurrentHashMap<>();
		public void deliverSuccessfulOrder(int seq, SnmpVarBind vb) { results.put(seq, vb.getValue()); }
		public void deliverFailedOrder(int seq, int status) { results.put(seq, status); }

		Object await(int seq) throws InterruptedException
		{
			// Polls every 100 ms for up to 15 seconds and returns null if nothing came for that
			// sequence number.
			for (int i = 0; i < 150 && !results.containsKey(seq); i++) Thread.sleep(100);
			return results.get(seq);
		}
	}

	/**
	 * The middle name is one the agent does not know. The outer two are accepted.
	 */
	static final String[] SET_NAMES = { "1.3.6.1.4.1.185.3.2.12.0", "1.3.6.1.4.1.185.3.9.9.0", "1.3.6.1.4.1.185.3.2.14.0" };
	static final BigInteger[] SET_VALUES = { BigInteger.ONE, BigInteger.TWO, BigInteger.valueOf(123456) };

	@Test
	void setOrderWithAnUnknownNameStillSetsTheOthers() throws Exception
	{
		Orders orders = new Orders();
		// One order with base sequence number 10 sets three bindings. Each result comes back under
		// its own number, 10, 11 and 12, in binding order.
		SnmpLocalInterfaces.getService().placeModificationOrder("127.0.0.1", snmpPort, 1, 2, "public", false,
			SET_NAMES, new byte[] { SnmpConstants.ASN_INTEGER, SnmpConstants.ASN_INTEGER, SnmpConstants.ASN_INTEGER }, SET_VALUES, orders, 10);
		assertEquals(BigInteger.ONE, orders.await(10));
		assertEquals(SnmpConstants.SNMP_ERR_NOSUCHNAME, orders.await(11));
		assertEquals(BigInteger.valueOf(123456), orders.await(12));
	}

	@Test
	void afterASocketFailureRequestsAreAnsweredAndTimedOut() throws Exception
	{
		Orders orders = new Orders();
		SnmpService service = SnmpLocalInterfaces.getService();
		// Port 0 cannot be sent to, so the order fails with SNMP_ERR_COMM_CRASH under sequence
		// number 20.
		service.placeModificationOrder("127.0.0.1", 0, 0, 1, "public", false, SET_NAMES, new byte[] { SnmpConstants.ASN_INTEGER, SnmpConstants.ASN_INTEGER, SnmpConstants.ASN_INTEGER }, SET_VALUES, orders, 20);
		assertEquals(SnmpConstants.SNMP_ERR_COMM_CRASH, orders.await(20));

		// The service must still work after that failure: a fresh FveSnmp reads the adapter count
		// 2.
		FveSnmp snmp = open(new FveShare(), FveSnmp.SNMP_V1);
		assertEquals("2", snmp.getOID(FveMibData.moAdapterCount), snmp.getStatus());
		int closedPort;
		try (DatagramSocket s = new DatagramSocket(0)) { closedPort = s.getLocalPort(); }
		// A GET to a UDP port with nothing bound goes unanswered and ends with SNMP_ERR_TIMEOUT
		// under number 30.
		service.placeInspectionOrder("127.0.0.1", closedPort, 0, 1, 0L, SnmpConstants.SNMP_GET, "public", new String[] { SET_NAMES[0] }, orders, 30);
		assertEquals(SnmpConstants.SNMP_ERR_TIMEOUT, orders.await(30));
	}

	@Test
	void settingsSubmitChangesWhatTheNextGetReturns() throws Exception
	{
		FveShare shared = new FveShare();
		FveSnmp snmp = open(shared, FveSnmp.SNMP_V1);
		FveHostConf conf = new FveHostConf(new JPanel(), snmp, shared);
		assertTrue(conf.raise());
		JComboBox<?> modes = (JComboBox<?>) field(conf, "AssignCB");
		// The combo index is the stored value plus one: index 2 stores 1 and index 1 stores 0. A
		// fresh IMP connection sees the same value as SNMP.
		assertEquals(1, modes.getSelectedIndex());

		modes.setSelectedIndex(2);
		((AbstractButton) field(conf, "bSubmit")).doClick();
		assertEquals(" 1 of 1 items updated.", conf.getStatus());
		assertEquals("1", snmp.getOID(FveMibData.moAutoAssignSCSIID));
		assertEquals("1", open(shared, FveSnmp.IMP_V1).getOID(FveMibData.moAutoAssignSCSIID));

		modes.setSelectedIndex(1);
		((AbstractButton) field(conf, "bSubmit")).doClick();
		assertEquals("0", snmp.getOID(FveMibData.moAutoAssignSCSIID));
	}

	@Test
	void logTabReadsTheEventLogInChunks() throws Exception
	{
		Fve fve = new Fve();
		SwingUtilities.invokeAndWait(() -> {
			// isApplet is set false before init(), and all of it runs on the event thread as Swing
			// requires.
			fve.isApplet = false;
			fve.init();
			fve.tfHost.setText("127.0.0.1");
			fve.tfPort.setText(String.valueOf(impPort));
			fve.tfTimeout.setText("5");
			fve.connect();
		});
		FveSnmp snmp = (FveSnmp) field(fve, "snmp");
		FveEvntLog log = new FveEvntLog();
		// One hundred notices make the log longer than one chunk. The agent keeps spaces as plus
		// signs, as the expected text shows.
		for (int i = 0; i < 100; i++)
			assertNotNull(log.notice(snmp, "filler line " + i));

		FveEvntPane pane = (FveEvntPane) field(fve, "evntPane");
		JPanel panel = (JPanel) field(pane, "locPanel");
		JTextArea ta = (JTextArea) field(pane, "ta");
		JTextField to = (JTextField) field(pane, "tfTo");
		SwingUtilities.invokeAndWait(() -> {
			pane.raise();
			AbstractButton next = find(panel, AbstractButton.class, "Read Next");
			next.doClick();
			int first = Integer.parseInt(to.getText().trim());
			// The first Read Next stops between 1000 and 1480 bytes, before the last filler line.
			// The second moves the end further, and its status gives the bytes read, the new end
			// minus the old.
			assertTrue(first < 1480 && first > 1000, "first chunk to " + first);
			assertFalse(ta.getText().contains("filler+line+99"));
			next.doClick();
			assertTrue(Integer.parseInt(to.getText().trim()) > first);
			assertEquals("Read " + (Integer.parseInt(to.getText().trim()) - first) + " bytes.", pane.getStatus());
		});
		String text = ta.getText();
		assertTrue(text.startsWith("3|8|fcsnmp+started|-1\n"));
		assertTrue(text.contains("3|8|Connect+from:"), text);
		assertTrue(text.endsWith("3|8|filler+line+99|-1\n"), text);
	}

	@Test
	void remotesTabListsANodesRemoteNodesAndShowsThePickedOne() throws Exception
	{
		FveShare shared = new FveShare();
		FveSnmp snmp = open(shared, FveSnmp.SNMP_V1);
		FveRemotes remotes = new FveRemotes(new JPanel(), snmp, shared);
		assertFalse(remotes.raise());
		assertEquals("Invalid or No Node WWN.", remotes.getStatus());

		shared.nodeWWN = "20000000C9200002";
		assertTrue(remotes.raise());
		assertEquals(2, remotes.remotes.getItemCount());
		// The data file gives node 20000000C9200002 two remote nodes. items[3] is the Name field
		// of the first.
		assertEquals("50060E8000000003", remotes.remotes.getItemAt(0));
		assertEquals("50060E8000000004", remotes.remotes.getItemAt(1));
		assertEquals("array1-a", remotes.items[3].getText());

		// Changing the selection fires the combo's listener, which shows the second remote node
		// and writes its WWN into the shared object.
		remotes.remotes.setSelectedIndex(1);
		assertEquals("50060E8000000004", shared.remNodeWWN);
		assertEquals("array1-b", remotes.items[3].getText());
		assertEquals("00A0C9F00004", remotes.items[7].getText());
		assertEquals("FCP Target ", remotes.items[0].getText());
		// remPortWWN is left at the last port's WWN, which here matches the WWN shown on the Port
		// 0 line. The lines show WWNs and addresses in their display formats.
		assertEquals("50060E8010000004", shared.remPortWWN);
		String lines = remotes.ta.getText();
		assertTrue(lines.contains("Port 0  WWN 50.06:0E.80.10:00.00.04  FC Address 0000-D6"), lines);
		assertTrue(lines.contains("LUN 1  Number 1  Address 00,01,00,00-00,00,00,00  Inquiry SEAGATE ST39102FC"), lines);
	}
}
