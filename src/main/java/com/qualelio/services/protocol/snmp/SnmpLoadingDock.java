package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.log.SysInfo;
import com.qualelio.util.time.Countdown;
import com.qualelio.util.time.ICountdownNotification;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.security.PrivilegeManager;

/**
 * SnmpLoadingDock manages the loading and unloading of SNMP datagrams from
 * received invoices, which are maintained by objects of the SnmpClerk class.
 * There is but a single SnmpLoadingDock to handle all requests
 * and notifications from a single SnmpService.
 * 
 */

class SnmpLoadingDock implements ICountdownNotification, Runnable
{
	/**
	 * Two sockets are opened: one for SNMP traffic and one that sends timeout signals to the SNMP
	 * socket, so timeouts are handled on the receive thread.
	 */
	SnmpLoadingDock() throws SocketException, UnknownHostException
	{
		SysInfo.getLog().trace("SnmpLoadingDock():  creating sockets");
      // Netscape uses its privilege manager, Microsoft its policy engine
      if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) {
                  PrivilegeManager.enablePrivilege("UniversalConnect");
      } else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) {
                  PolicyEngine.assertPermission(PermissionID.NETIO);
      }
		m_sckSnmp = new DatagramSocket();
		m_iPortSnmp = m_sckSnmp.getLocalPort();
		m_sckTimeout = new DatagramSocket();
		m_iPortTimeout = m_sckTimeout.getLocalPort();
		m_tableRequests = new Hashtable();
		SysInfo.getLog().trace("SnmpLoadingDock starting receive thread");
		m_thrdReceiver = new Thread(this);
		m_thrdReceiver.start();
		SysInfo.getLog().trace("SnmpLoadingDock starting timeout handler");
		// The receive thread is started before the timeout packet is built. The packet is only
		// used after a request is sent, so this order causes no problem.
		m_countdownTimeouts = new Countdown();
		m_thrdCountdown = new Thread(m_countdownTimeouts);
		m_thrdCountdown.start();

		SysInfo.getLog().trace("SnmpLoadingDock creating timeout packet");
		m_iaLocal = InetAddress.getLocalHost();
		byte[] arrCount = new byte[4];
		// The timeout packet carries a 4-byte big-endian request ID to the local SNMP port.
		m_pktTimeout = new DatagramPacket(arrCount, arrCount.length,
				InetAddress.getLocalHost(), m_iPortSnmp);
	}

	void sendShipment(SnmpInvoice invoice)
	{
	if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) {
			PrivilegeManager.enablePrivilege("UniversalConnect");
					} else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) {
						PolicyEngine.assertPermission(PermissionID.NETIO);
					}

		SysInfo.getLog().trace(
				new StringBuffer("SnmpLoadingDock.sendShipment(...) : ")
						.append(invoice.getNumClerks()).toString());
		// Caller threads and the receive thread both send, so IDs are taken under the dock's lock;
		// they wrap on int overflow.
		int iRequest;
		synchronized (this)
		{
			iRequest = m_iRequestIdsGiven++;
		}
		SnmpEncoder encoder = invoice.getEncoder();
		// The request ID must be encoded before prepareForNetwork, which finalizes the buffer.
		encoder.encodeRequestID(iRequest);
		encoder.prepareForNetwork();

		byte[] arrBuffer = encoder.getBytes();
		int iLength = encoder.getLength();

		Integer iRequestKey = new Integer(iRequest);
		// The invoice is registered before sending, so a fast reply can always find it.
		m_tableRequests.put(iRequestKey, invoice);
		DatagramPacket pktOut = new DatagramPacket(arrBuffer, iLength, invoice
				.getHost(), invoice.getPort());
		try
		{
			m_sckSnmp.send(pktOut);
			// The timeout is armed only after a successful send; timeout seconds are turned into
			// milliseconds.
			m_countdownTimeouts.countdown(this, iRequestKey, invoice
					.getTimeout() * 1000L);
		}
		catch (IOException e)
		{
			communicationCrashed(m_sckSnmp);
			return;
		}
	}

	private void receiveShipment(DatagramPacket pktIn)
	{
		SysInfo.getLog().trace(
				new StringBuffer("SnmpLoadingDock.receiveShipment(...) : ")
						.append(++m_iShipments).toString());
		SnmpInvoice invoice = null;

		// Handle timeout
		if (pktIn.getAddress().equals(m_iaLocal)
				&& pktIn.getPort() == m_iPortTimeout)
		{
			byte[] arrData = pktIn.getData();
			int iRequest = 0;
			for (int i = 0; i < 4; ++i)
				iRequest = iRequest << 8 | arrData[i] & 0xFF;
			// retrieve invoice
			invoice = (SnmpInvoice) m_tableRequests.remove(new Integer(
					iRequest));
			if (invoice != null)
			{
				handleLostShipment(invoice);
			}
			return;
		}

		try
		{
			// Read in response
			SnmpRequestResponsePdu pdu = new SnmpRequestResponsePdu(pktIn);

			// find invoice that matches request ID
			invoice = (SnmpInvoice) m_tableRequests.remove(new Integer(pdu
					.getRequestID()));

			// send notifications
			if (invoice == null)
				return;
			if (pdu.getErrorStatus() == SnmpConstants.SNMP_ERR_NONE)
			{
				handleGoodShipment(invoice, pdu);
			}
			else
			{
				handleBadShipment(invoice, pdu);
			}
		}
		catch (Asn1Exception e)
		{
			SysInfo.getLog().warning(
					new StringBuffer("SNMP service received invalid PDU from ")
							.append(pktIn.getAddress()).append(
									".  Some requests may timeout.").toString());
		}
		catch (IOException e)
		{
			SysInfo.getLog().warning(
					new StringBuffer(
							"SNMP service received incomplete PDU from ")
							.append(pktIn.getAddress()).append(
									".  Some requests may timeout.").toString());
		}
	}

	/**
	 * Handle a good shipment.
	 * 
	 * @param invoice
	 *            Invoice associated with this shipment
	 * @param pdu
	 *            Response PDU containing the variable bindings for this
	 *            invoice
	 */

	private void handleGoodShipment(SnmpInvoice invoice,
			SnmpRequestResponsePdu pdu)
	{
		SnmpClerk arrClerks[] = invoice.getClerks();
		int iNumClerks = invoice.getNumClerks();

		// Make sure we have the same number of answers as clerks
		if (pdu.getNumberOfVarBinds() != iNumClerks)
		{
			handleCrashedShipment(invoice, SnmpConstants.SNMP_ERR_RESPONSE_SIZE_MISMATCH);
			return;
		}

		SysInfo
				.getLog()
				.trace(
						new StringBuffer(
								"SnmpLoadingDock.handleGoodShipment(...) : Delivering to ")
								.append(iNumClerks).append(" clerks").toString());
		// Deliver the shipment
		for (int i = 0; i < iNumClerks; ++i)
		{
			arrClerks[i].receiveGoodShipment(pdu.getVarBind(i));
		}
	}

	/**
	 * Notify every clerk of the invoice of a failure.
	 * 
	 * @param invoice
	 *            Invoice associated with this shipment
	 * @param iErrorCode
	 *            Error code delivered to each clerk
	 */

	private void handleCrashedShipment(SnmpInvoice invoice, int iErrorCode)
	{
		SnmpClerk arrClerks[] = invoice.getClerks();
		int iNumClerks = invoice.getNumClerks();

		// Deliver the shipment
		for (int i = 0; i < iNumClerks; ++i)
			arrClerks[i].receiveBadShipment(iErrorCode);
	}

	/**
	 * Handle a bad shipment by processing the error indicators and
	 * sending out a new shipment (if possible and necessary). 
	 * Forward messages to appropriate clerks
	 *  
	 */

	private void handleBadShipment(SnmpInvoice invoice,
			SnmpRequestResponsePdu pdu)
	{
		SysInfo.getLog().trace(
				new StringBuffer("SnmpLoadingDock.handleBadShipment(...) : ")
						.append(pdu.getErrorIndex()).append(",").append(
								pdu.getErrorStatus()).toString());
		SnmpClerk arrClerks[] = invoice.getClerks();
		int iNumClerks = invoice.getNumClerks();
		int iErrorStatus = pdu.getErrorStatus();
		// The agent's error index is 1-based; the array index is 0-based. For example, index 3
		// names arrClerks[2].
		int iErrorIndex = pdu.getErrorIndex() - 1;

		// Handle general error, or an error index that names no binding
		if (pdu.getErrorIndex() <= 0 || pdu.getErrorIndex() > iNumClerks)
		{
			for (int i = 0; i < iNumClerks; ++i)
				arrClerks[i].receiveBadShipment(iErrorStatus);
			return;
		}

		// Invoice cannot be split: report the result to each clerk
		else if (iNumClerks == 1 || !invoice.okayToBreakUpShipment())
		{
			if (iNumClerks > 1)
			{
				// ATOMIC_SUCCESS before the failing binding, ATOMIC_UNKNOWN after it
				for (int i = 0; i < iErrorIndex; ++i)
					arrClerks[i].receiveBadShipment(SnmpConstants.SNMP_ERR_ATOMIC_SUCCESS);
				arrClerks[iErrorIndex].receiveBadShipment(iErrorStatus);
				for (int i = iErrorIndex + 1; i < iNumClerks; ++i)
					arrClerks[i].receiveBadShipment(SnmpConstants.SNMP_ERR_ATOMIC_UNKNOWN);
			}
			else
			{
				for (int i = 0; i < iNumClerks; ++i)
					arrClerks[i].receiveBadShipment(iErrorStatus);
			}
			return;
		}

		// Resend the bindings before the failing one together, notify the
		// failing clerk and resend the remaining bindings one by one
		else
		{
			// Bindings before the failing one are resent together as one new request. For example,
			// a failure at index 2 of 5 resends the first 2 together, then sends the remaining
			// bindings one at a time.
			if (iErrorIndex > 0)
				sendShipment(new SnmpInvoice(invoice, 0, iErrorIndex));

			int iCount = iErrorIndex;
			// For a too-big status the failing binding is not reported here; it is resent alone like
			// the ones after it.
			if (pdu.getErrorStatus() != SnmpConstants.SNMP_ERR_TOOBIG)
			{ // A too-big binding is resent on its own
				SysInfo.getLog().info(
						new StringBuffer("NOTIFYING BAD CLERK ").append(
								iErrorIndex).toString());
        				try {
            				arrClerks[iErrorIndex].receiveBadShipment(iErrorStatus);
        				} catch (NullPointerException e) {
            					SysInfo.getLog().trace("SnmpLoadingDock.handleBadShipment(...) : DUMP -->");
            					SysInfo.getLog().trace(new StringBuffer("	Notifying Clerk ").append(iErrorIndex).toString());
            					SysInfo.getLog().trace(new StringBuffer("	Number of Clerks = ").append(invoice.getNumClerks()).toString());
            					SysInfo.getLog().trace(new StringBuffer("	Error Index = ").append(pdu.getErrorIndex()).toString());
            					throw e;
        				}
				iCount++;
			}

			for (int i = iCount; i < iNumClerks; ++i)
				sendShipment(new SnmpInvoice(invoice, i, 1));
		}
	}

	/**
	 * Handle a request that timed out without a response by splitting it,
	 * retrying it, or notifying all clerks.
	 */

	private void handleLostShipment(SnmpInvoice invoice)
	{
		SysInfo.getLog().trace("SnmpLoadingDock.handleLostShipment(...)");
		// A timed-out multi-binding request that may be split is resent as single-binding
		// requests. These keep the current retry count, so the split does not use up a retry.
		if ((invoice.getNumClerks() > 1)
				&& (invoice.okayToBreakUpShipment() == true))
		{
			int iNumClerks = invoice.getNumClerks();
			for (int i = 0; i < iNumClerks; ++i)
			{
				sendShipment(new SnmpInvoice(invoice, i, 1));
			}
		}
		else if (invoice.getRetriesLeft() > 0)
		{
			invoice.timeout();
			// The same invoice is sent again with a new request ID. Its encoder is reused, so the
			// new ID is encoded over the old one.
			sendShipment(invoice);
		}
		else
		{
			// Deliver the shipment
			SnmpClerk arrClerks[] = invoice.getClerks();
			int iNumClerks = invoice.getNumClerks();
			for (int i = 0; i < iNumClerks; ++i)
				arrClerks[i]
						.receiveBadShipment(SnmpConstants.SNMP_ERR_TIMEOUT);
		}
	}

	/**
	 * Handle a timed out request
	 */

	public void countdownTrigger(Object request)
	{
		// only timeout if there's still something to timeout
	if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) {
			PrivilegeManager.enablePrivilege("UniversalConnect");
									} else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) {
										PolicyEngine.assertPermission(PermissionID.NETIO);
									}

		// The countdown fires even if a reply already arrived; it only signals when the request is
		// still outstanding.
		if (m_tableRequests.get(request) != null)
		{
			int iVal = ((Integer) request).intValue();
			byte[] arrData = m_pktTimeout.getData();
			// The ID is written big-endian, matching how receiveShipment decodes it.
			arrData[0] = (byte) (iVal >>> 24 & 0xFF);
			arrData[1] = (byte) (iVal >>> 16 & 0xFF);
			arrData[2] = (byte) (iVal >>> 8 & 0xFF);
			arrData[3] = (byte) (iVal & 0xFF);
			try
			{
				m_sckTimeout.send(m_pktTimeout);
			}
			catch (IOException e)
			{
				communicationCrashed(m_sckSnmp);
			}
		}
	}

	public void run()
	{
	if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) {
			PrivilegeManager.enablePrivilege("UniversalConnect");
					} else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) {
						PolicyEngine.assertPermission(PermissionID.NETIO);
					}

		// One packet buffer is reused; the length is reset each time because receive shrinks it to
		// the last datagram's size.
		DatagramPacket pktRead = new DatagramPacket(new byte[MTU], MTU);
		while (true)
		{
			try
			{
				pktRead.setLength(MTU);
				SysInfo.getLog().trace(
						"SnmpLoadingDock.run() : Blocking on receive");

				m_sckSnmp.receive(pktRead);

				receiveShipment(pktRead);
			}
			catch (IOException e)
			{
				// After an I/O error, one more receive is tried before the socket is treated as
				// failed.
				try
				{
					pktRead.setLength(MTU);
					SysInfo.getLog().trace(
							"SnmpLoadingDock.run() : Blocking on receive");

					m_sckSnmp.receive(pktRead);

					receiveShipment(pktRead);
				}
				catch (IOException f)
				{
					System.out.println(f.getMessage());
					f.printStackTrace();
					communicationCrashed(m_sckSnmp);
				}
			}
		}
	}

	/**
	 * Both sockets are replaced and closed, which moves the receive thread to the new SNMP socket;
	 * the timeout packet is pointed at the new SNMP port, and every outstanding invoice fails
	 * with SNMP_ERR_COMM_CRASH.
	 */
	private synchronized void communicationCrashed(DatagramSocket sckCrashed)
	{
		if (sckCrashed == m_sckSnmp)
		{
			try
			{
				DatagramSocket sckOldTimeout = m_sckTimeout;
				m_sckSnmp = new DatagramSocket();
				m_iPortSnmp = m_sckSnmp.getLocalPort();
				m_sckTimeout = new DatagramSocket();
				m_iPortTimeout = m_sckTimeout.getLocalPort();
				m_pktTimeout.setPort(m_iPortSnmp);
				// Closed only now, so the receive thread that this wakes finds the new socket.
				sckCrashed.close();
				sckOldTimeout.close();
				// Notify all outstanding requests
				Enumeration iter = m_tableRequests.elements();
				while (iter.hasMoreElements())
				{
					handleCrashedShipment((SnmpInvoice) iter.nextElement(),
							SnmpConstants.SNMP_ERR_COMM_CRASH);
				}
				m_tableRequests.clear();
				SysInfo
						.getLog()
						.warning(
								"SNMP service communication layer encountered socket failure.  Restarted successfully.  All outstanding requests are void and cancelled.");
				Thread.currentThread();
				Thread.dumpStack();
			}
			catch (SocketException fatal)
			{

				// There's nothing we can do to continue processing
				throw new Error(
						"SNMP service cannot operate without a valid socket.  Can't reestablish communication.");
			}
		}
	}

	// Constants

	/**
	 * Maximum transmission size in bytes
	 */

	private static final int MTU = 1500;

	// Members
	/**
	 * Socket for SNMP unicasts
	 */

	private volatile DatagramSocket m_sckSnmp;

	/**
	 * Socket for local timeouts
	 */

	private volatile DatagramSocket m_sckTimeout;

	/**
	 * Local host address, used to recognize timeout packets
	 */

	private InetAddress m_iaLocal;

	/**
	 * Port for SNMP requests and responses
	 */

	private int m_iPortSnmp;

	/**
	 * Port for local timeouts
	 */

	private volatile int m_iPortTimeout;

	/**
	 * Counter for request serial numbers, to demultiplex overlapping requests
	 */

	private int m_iRequestIdsGiven;

	/**
	 * Map from request IDs (sequence numbers) to invoices
	 */

	private Hashtable m_tableRequests;

	/**
	 * Thread dedicated to receiving requests
	 */

	private Thread m_thrdReceiver;

	/**
	 * Count of received datagrams
	 */

	private int m_iShipments;

	/**
	 * Object to signal requested timeouts
	 */

	private Countdown m_countdownTimeouts;

	/**
	 * Thread that runs the timeout service
	 */

	private Thread m_thrdCountdown;

	/**
	 * Local datagram packet signaling a timeout
	 */

	private DatagramPacket m_pktTimeout;
}
