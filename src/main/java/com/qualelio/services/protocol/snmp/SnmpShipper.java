/*
 * Batches SNMP requests into invoices and passes them to a loading dock for sending. shipModifiers
 * builds one set invoice per call, starting a new invoice through recursion when one fills or a
 * type is rejected, and sends what it built at once. shipInspector packs get-style requests into a
 * pending invoice found by a key made from the destination and settings, and records each new
 * invoice in both the table and the queue. The thread started by the constructor takes queued
 * invoices, waits out the buffer delay, drops the table entry and sends the invoice, under the
 * same lock as shipInspector.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.util.ds.Pair;
import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.SysInfo;

import java.net.InetAddress;
import java.util.Hashtable;

class SnmpShipper implements Runnable
{
	SnmpShipper( final SnmpLoadingDock a_dockServers)
	{
		m_loadingDock = a_dockServers;

		m_tableInvoices	= new Hashtable();
		m_queueInvoices	= new Queue( 50, 50);
		
		// Both collections must exist before start, because run reads them straight away.
		m_thrdShipper	= new Thread( this);
		m_thrdShipper.start();
	}

	private SnmpLoadingDock m_loadingDock;							// refer to my loading dock

	/**
	 * Read and written both by the shipper methods and by run, always while holding this object's
	 * monitor.
	 */
	private Hashtable m_tableInvoices;								// keys are a unique id, values are invoices
	/**
	 * Each entry is a Pair of a one-element long[] arrival time and a Pair of the table key and
	 * the invoice.
	 */
	private Queue m_queueInvoices;									// this keeps the ordering of invoices
	private Thread m_thrdShipper;
	

	/**
	 * Names, types, values and clerks are parallel arrays read from a_iStartIndex. In atomic mode
	 * any failure reports the error to every clerk from the start index and sends nothing.
	 * Otherwise, for example with five names where index 3 overflows, a recursive call ships 3..4
	 * first and then this call ships 0..2.
	 */
	synchronized void shipModifiers( final SnmpClerk[] a_arrClerks, final InetAddress a_iaHost, final int a_iDstPort, final int a_iRetries, final int a_iTimeout, final String a_szCommunity, boolean a_bAtomic, final String a_arrNames[], final byte a_arrTypes[], final Object a_arrValues[], int a_iStartIndex)
	{
		SnmpInvoice invoiceAnon = null;

		boolean bTransmitShipment = false;
		
		invoiceAnon = new SnmpInvoice( a_iaHost, a_iDstPort, a_iRetries, a_iTimeout, a_szCommunity, SnmpConstants.SNMP_SET, !a_bAtomic);
		
		for( int x = a_iStartIndex; x < a_arrNames.length; x++)
		{
			try
			{
				String szModifierName = a_arrNames[x];

				invoiceAnon.addModifier( a_arrClerks[x], szModifierName, a_arrTypes[x], a_arrValues[x]);
				
				bTransmitShipment = true;
			}
			
			catch (SnmpUnsupportedTypeException e)
			{
				if( a_bAtomic)
				{
					for( int z = a_iStartIndex; z < a_arrClerks.length; z++)
						a_arrClerks[z].receiveBadShipment( SnmpConstants.SNMP_ERR_UNSUPPORTED_TYPE);

					return;
				}
				else
				{				
					a_arrClerks[x].receiveBadShipment( SnmpConstants.SNMP_ERR_UNSUPPORTED_TYPE);
				
					// The recursive call handles the rest and break stops this loop; when the last
					// entry fails the loop simply ends.
					if( x != (a_arrClerks.length -1))
					{
						shipModifiers( a_arrClerks, a_iaHost, a_iDstPort, a_iRetries, a_iTimeout, a_szCommunity, a_bAtomic, a_arrNames, a_arrTypes, a_arrValues, x + 1);
						break;
					}
				}
			}
			
			catch (SnmpRequestFullException b)
			{
				if (a_bAtomic)
				{
					for( int c = a_iStartIndex; c < a_arrClerks.length; c++)
						a_arrClerks[c].receiveBadShipment( SnmpConstants.SNMP_ERR_TOOBIG);		// too big

					return;
				}
				
				// An entry that does not fit even as the first one is reported and skipped;
				// retrying it at the same index would recurse without end.
				if( x == a_iStartIndex)
				{
					a_arrClerks[x].receiveBadShipment( SnmpConstants.SNMP_ERR_TOOBIG);		// too big

					shipModifiers( a_arrClerks, a_iaHost, a_iDstPort, a_iRetries, a_iTimeout, a_szCommunity, a_bAtomic, a_arrNames, a_arrTypes, a_arrValues, x + 1);
					break;
				}
				else
				{
					shipModifiers( a_arrClerks, a_iaHost, a_iDstPort, a_iRetries, a_iTimeout, a_szCommunity, a_bAtomic, a_arrNames, a_arrTypes, a_arrValues, x);
					break;
				}
			}
		}
		
		// Stays false when nothing was added, so an empty invoice is never sent.
		if (bTransmitShipment)
			m_loadingDock.sendShipment( invoiceAnon);	
	}
	
	
	/**
	 * Packs a get-style request into a pending invoice with the same host, port, retries, timeout,
	 * type and community; a new invoice is opened when none exists or the pending one is full.
	 */
	synchronized void shipInspector( final SnmpClerk clerk, final InetAddress a_iaHost, final int a_iDstPort, final int a_iRetries, final int a_iTimeout, final byte a_bRequestType, final String a_szCommunity, final String a_szName)
	{
		SnmpInvoice invoiceCache = null;
		boolean bNeedNewInvoice = false;

		String szPackTableKey = a_iaHost.toString() + ":" + a_iDstPort + ":" + a_bRequestType + ":" + a_iRetries + ":" + a_iTimeout + ":" + a_szCommunity;
		
		invoiceCache = (SnmpInvoice)m_tableInvoices.get( szPackTableKey);

		if (invoiceCache != null)
		{
			try
			{
				invoiceCache.addInspector( clerk, a_szName);
				
				SysInfo.getLog().info( "SnmpShipper.shipInspector(...) : " + "PDU Packing for " + a_szName);
			}
			catch(SnmpRequestFullException e)
			{
				SysInfo.getLog().trace( "SnmpShipper.shipInspector(...) : " + "FULL Invoice");
				bNeedNewInvoice = true;
			}
		}
		else
		{
			SysInfo.getLog().info( "SnmpShipper.shipInspector(...) : " + "NOT PDU Packing for " + a_szName);
			bNeedNewInvoice = true;
		}
			
		if (bNeedNewInvoice)
		{
			invoiceCache = new SnmpInvoice( a_iaHost, a_iDstPort, a_iRetries, a_iTimeout, a_szCommunity, a_bRequestType, true);
		
			try
			{
				invoiceCache.addInspector( clerk, a_szName);
			}
			catch(SnmpRequestFullException c)
			{
				clerk.receiveBadShipment( SnmpConstants.SNMP_ERR_TOOBIG);		// too big; a fresh invoice cannot hold even one inspector
				return;
			}
			
			// Wrapped in an array so the time can travel as an Object inside the Pair.
			long lArrivalTime[] = new long[1];
			lArrivalTime[0] = System.currentTimeMillis();
						
			// Replaces any full invoice under this key; the full one is still queued and run sends
			// it.
			m_tableInvoices.put( szPackTableKey, invoiceCache);
			m_queueInvoices.insert( new Pair( lArrivalTime, new Pair( szPackTableKey, invoiceCache)));
		}
	}


	public void run()
	{
		SnmpInvoice invoicePtr = null;
		SnmpInvoice invoiceOld = null;

		Pair pairParcel = null;
		
		while( true)
		{
			pairParcel = (Pair)m_queueInvoices.remove();

			// verify that invoice has waited long enough
			
			if( SnmpServiceConfiguration.c_bufferDelay > 0)
			{
				long[] lArrivalTime = (long[])pairParcel.first;
				// For example, arrival 1000, delay 200 and now 1050 give a 150 ms sleep; an
				// interrupted sleep just goes on.
				long lSleepyTime = (lArrivalTime[0] + SnmpServiceConfiguration.c_bufferDelay) - (System.currentTimeMillis());

				if( lSleepyTime > 0)			// sleep until it's been long enough
					try
					{
						Thread.currentThread().sleep( lSleepyTime);
					}
					catch(InterruptedException e)
					{}
			}

			synchronized(this)
			{	
				invoicePtr = (SnmpInvoice)((Pair)pairParcel.second).second;
				
				// remove the table entry under the key that was queued along with the invoice

				invoiceOld = (SnmpInvoice)m_tableInvoices.remove( ((Pair)pairParcel.second).first);

				// The key may already point to a newer invoice made after this one filled; it is
				// put back so later requests keep packing into it.
				if (invoiceOld != invoicePtr)			// sanity check
				{
					SysInfo.getLog().debug( "SnmpShipper.run() : " + "OOPS! Removed Invoice by mistake!");
					m_tableInvoices.put( ((Pair)pairParcel.second).first, invoiceOld);	// put back the newer invoice
				}

				m_loadingDock.sendShipment( invoicePtr);
			}
		}
	}
}
