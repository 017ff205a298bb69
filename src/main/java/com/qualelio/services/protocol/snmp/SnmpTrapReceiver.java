package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.log.SysInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import netscape.security.PrivilegeManager;

/**
  * Listens for SNMP traps.
  * @see SnmpServiceLocalImpl SnmpServiceLocalImpl
  */
class SnmpTrapReceiver implements Runnable
{
	/**
	 * A trap larger than this buffer is truncated when received.
	 */
	private final static int MTU = 1500;
	private DatagramSocket m_sckTraps;					// socket bound to the listen port
	private byte[] m_bufReceive;						// use the same buffer always
	private SnmpServiceLocalImpl m_svcMaster;			// refer back to master
	private int m_iListenPort;							// listenport -- as a datagramsocket doesn't retain this info
	private Thread m_thrdListen;						// trap receiver thread
	private volatile boolean m_bShutdown;						// flag to indicate that receiver thread shouldn't report graceful quit.


	/** This creates a TrapReceiver that listens on the given port
	  * and starts its receiving thread.
	  */
	SnmpTrapReceiver(SnmpServiceLocalImpl svcParent, int iPort) throws SocketException
	{
		// Browser privileges must be granted before the socket is bound or the thread is started.
		if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE)			// Netscape
		{
			PrivilegeManager.enablePrivilege("UniversalConnect");
			PrivilegeManager.enablePrivilege("UniversalListen");
		}
		else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT)		// Microsoft
			PolicyEngine.assertPermission(PermissionID.NETIO);

		m_sckTraps = new DatagramSocket(iPort);
		m_iListenPort = iPort;
		m_svcMaster = svcParent;
		m_bufReceive = new byte[MTU];
		m_thrdListen = new Thread(this);
		// The thread starts before m_bShutdown is assigned; it is false by default anyway.
		m_thrdListen.start();
		m_bShutdown = false;
	}

	int getPort()
	{
		return m_iListenPort;
	}

	/**
	 * Closing the socket makes receive() throw; the flag tells run() to log the exit instead of
	 * reporting an abort.
	 */
	void shutdown()
	{
		m_bShutdown = true;		// flag to quiet the fatal exception that's bound to come
		m_sckTraps.close();
	}

	public void run()
	{
		// priviledeges don't carry into threads, and the thread may have a different classloader, so we'll assert 'em again
		if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE)			// Netscape
		{
			PrivilegeManager.enablePrivilege("UniversalConnect");
			PrivilegeManager.enablePrivilege("UniversalListen");
		}
		else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT)		// Microsoft
			PolicyEngine.assertPermission(PermissionID.NETIO);

		// Any exception that escapes the loop ends the thread for good. Only an abort without a
		// shutdown is reported to the master.
		try
		{
			while (true)
			{
				// Every packet shares m_bufReceive, so each trap must be decoded before the next
				// receive.
				DatagramPacket dgrmTrap = new DatagramPacket(m_bufReceive, MTU);
				try
				{
					m_sckTraps.receive(dgrmTrap);
				}
				catch (IOException ioe)
				{
					// After one failed receive it retries once; a second failure leaves the loop.
					m_sckTraps.receive(dgrmTrap);
				}

				// A bad trap is logged and skipped, and the receiver keeps listening.
				try
				{
					m_svcMaster.incomingTrap(new SnmpTrapEvent(dgrmTrap, m_iListenPort));
				}
				catch (Asn1Exception a1e)
				{
					SysInfo.getLog().warning("ASN.1 Error in decoding received trap : " + a1e);
				}
				catch (IOException ioe)
				{
					SysInfo.getLog().warning("IO Error in decoding received trap : " + ioe);
				}
			}
		}
		catch (Exception e)
		{
			if (m_bShutdown)
				SysInfo.getLog().info("SnmpTrapReceiver is shutting down");
			else
				m_svcMaster.receiverAborted(this);
		}

		return;
	}

	public void finalize()
	{
		if (!m_bShutdown)
			m_sckTraps.close();
	}
}
