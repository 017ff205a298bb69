/*
 * Starts the applet in a frame through FveAppletViewer.open, passing a code base URL and
 * name=value parameters, then reads private Fve fields by reflection to reach its tabs and adapter
 * list. The start helper checks on the Swing event thread that the tab pane is showing, that the
 * first tab is selected and that the adapter tab is enabled. One test runs in loop-back mode and
 * expects eight adapters. The other starts a TargetAgent on free ports and expects the two
 * adapters in its data file over IMPv1. Each test disposes its frame in finally.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The applet job, with the code base and parameters given as the example gives them.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AppletTest
{
	/**
	 * getDeclaredField only finds fields declared on Fve itself, so this works for Fve's own
	 * fields and throws NoSuchFieldException for any other name.
	 */
	static Object field(Object o, String name) throws Exception
	{
		Field f = Fve.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The frame is passed out through a one-element array, so the caller's finally block can
	 * dispose it even when an assertion below fails.
	 */
	static FveAdapter start(JFrame[] frame, String... args) throws Exception
	{
		frame[0] = FveAppletViewer.open(args);
		// This cast relies on the applet being the first component of the frame's content pane.
		Fve applet = (Fve) frame[0].getContentPane().getComponent(0);
		JTabbedPane tabs = (JTabbedPane) field(applet, "tabbedPane");
		// A failed assertion inside invokeAndWait comes back wrapped in InvocationTargetException,
		// and that still fails the test.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(tabs.isShowing(), "tabs not shown");
			assertEquals(0, tabs.getSelectedIndex());
			assertTrue(tabs.isEnabledAt(1), "adapter tab disabled");
		});
		return (FveAdapter) field(applet, "adapters");
	}

	@Test
	void loopBackAppletComesUpWithTheLoopBackAdapters() throws Exception
	{
		JFrame[] frame = new JFrame[1];
		try {
			FveAdapter adapters = start(frame, "http://localhost:1/", "LoopBack=true", "AllowSets=true", "DebugValues=true");
			assertEquals(8, adapters.getAdapterCount());
			assertEquals("adap0", adapters.getAdapterName(0));
			assertEquals("adap7", adapters.getAdapterName(7));

			Fve applet = (Fve) frame[0].getContentPane().getComponent(0);
			// AgentTest.field is used for the inner links of the portPane.portStat.stat.items
			// chain, because field here only looks up fields declared on Fve.
			FveDataObj[] counts = (FveDataObj[]) AgentTest.field(AgentTest.field(AgentTest.field(field(applet, "portPane"), "portStat"), "stat"), "items");
			JTabbedPane tabs = (JTabbedPane) field(applet, "tabbedPane");
			SwingUtilities.invokeAndWait(() -> {
				tabs.setSelectedIndex(2);
				AgentTest.find((Container) tabs.getComponentAt(2), AbstractButton.class, "Statistics").doClick();
			});
			// The text must be digits only after trimming, so an empty count also fails.
			assertTrue(counts[0].getText().trim().matches("[0-9]+"), counts[0].getText());
		}
		finally {
			// The static FveShare.debugValues outlives the frame, so it is cleared here to keep it
			// from carrying into later tests in the same JVM.
			FveShare.debugValues = false;
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	void appletConnectsToItsCodeBaseOverImp() throws Exception
	{
		int port;
		// Binding to port 0 and closing the socket yields a free port, but another process could
		// take it before the agent binds.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		int snmpPort;
		try (DatagramSocket s = new DatagramSocket(0)) { snmpPort = s.getLocalPort(); }
		TargetAgent agent = new TargetAgent(new File("stubs/agent-data.txt"), port, snmpPort);
		JFrame[] frame = new JFrame[1];
		try {
			FveAdapter adapters = start(frame, "http://localhost:" + port + "/", "Protocol=IMPv1", "AllowSets=true", "Timeout=5");
			assertEquals(2, adapters.getAdapterCount());
			assertEquals("lpfc0", adapters.getAdapterName(0));
			assertEquals("lpfc1", adapters.getAdapterName(1));
		}
		finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
			agent.close();
		}
	}
}
