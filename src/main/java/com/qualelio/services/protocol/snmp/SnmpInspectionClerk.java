/*
 * Caches the result of one SNMP inspection of a single host, port and OID and hands it to the
 * customers who ask for it. addCustomer either ships a fresh inspection through the SnmpShipper
 * or, while the last result is still recent enough, queues the customer and schedules run on the
 * shared pool right away. The shipper reports back through receiveGoodShipment or
 * receiveBadShipment, which store the outcome, clear the inspecting flag and schedule run. run
 * drains every queued customer and delivers either the stored varbind or the error status.
 * staleClerk and cachedValueOutdated let an owner decide when the cached result should be dropped.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.log.SysInfo;

import java.net.InetAddress;
import java.util.Vector;

class SnmpInspectionClerk
implements Runnable, SnmpClerk
{
    static
    {
        // Runs once at class load, so all clerks share one named pool, and run executes on its
        // threads.
        ThreadResource.allocatePool("SnmpClerkPool", POOL_NUM_THREADS, Thread.NORM_PRIORITY);
    }

    /**
     * A last-inspection time of zero means no inspection has finished yet; both staleness checks
     * then return false. The largest threshold only ever grows, as addCustomer raises it.
     */
    private long                        m_lTimeLastInspection,
	                                m_lLargestCacheThreshold;
    private int                         m_iPort,
	                                m_iRetries,
	                                m_iTimeout,
	                                m_iResultErrorStatus;
    private InetAddress                 m_iaHost;
    private String                      m_szOID,
	                                m_szReadCommunity;
    private byte                        m_bRequestType;
    private SnmpShipper                 m_shipper;
    private Vector                      m_vecCustomers; // will contain Pairs of type SnmpCustomer/Integer
    private boolean                     m_bInspecting,
	                                m_bLastInspectionSuccessful;
    private SnmpVarBind                 m_vbResult;


    SnmpInspectionClerk(SnmpShipper shipper, InetAddress addr, int port, int nRetries, int nTimeout, byte bRequestType, String szReadCommunity, String szOID)
    {
        SysInfo.getLog().debug("SnmpInspectionClerk(" + shipper + "," + addr + "," + port + "," + nRetries + "," + nTimeout + "," + bRequestType + "," + "****" + "," + szOID + ") : ENTERING");
        m_shipper = shipper;
        m_iaHost = addr;
        m_iPort = port;
        m_iRetries = nRetries;
        m_iTimeout = nTimeout;
        m_bRequestType = bRequestType;
        m_szReadCommunity = szReadCommunity;
        m_szOID = szOID;
        m_vecCustomers = new Vector();
        SysInfo.getLog().debug("SnmpInspectionClerk(" + shipper + "," + addr + "," + port + "," + nRetries + "," + nTimeout + "," + bRequestType + "," + "****" + "," + szOID + ") : LEAVING");
    }


    synchronized boolean staleClerk()
    {
        // The expiry is the larger of factor times the largest threshold and the floor in
        // milliseconds. For example, with a factor of 3, a largest threshold of 60000 ms and a
        // floor of 60, the expiry is max(180000, 60000) = 180000 ms.
        long lExpire = SnmpServiceConfiguration.c_cacheExpireFactor * m_lLargestCacheThreshold > SnmpServiceConfiguration.c_cacheExpireFloor * 1000 ? SnmpServiceConfiguration.c_cacheExpireFactor * m_lLargestCacheThreshold : SnmpServiceConfiguration.c_cacheExpireFloor * 1000  ;
        if (
	    !m_bInspecting
	    && m_lTimeLastInspection != 0
	    && m_lTimeLastInspection + lExpire < System.currentTimeMillis()
	)
	{
            return true;
        }
        return false;
    }


    synchronized boolean cachedValueOutdated(long a_lEffectiveDate)
    {
        if (
	    !m_bInspecting
	    && m_lTimeLastInspection != 0
	    && m_lTimeLastInspection < a_lEffectiveDate
	)
	{
            return true;
        }
        return false;
    }


    synchronized void addCustomer(SnmpCustomer customer, int nHandleToContext, long lCacheThreshold)
    {
        SysInfo.getLog().debug("SnmpInspectionClerk.addCustomer(" + customer + "," + nHandleToContext + "," + lCacheThreshold + ") : ENTERING");

        if (lCacheThreshold > m_lLargestCacheThreshold) {
            m_lLargestCacheThreshold = lCacheThreshold;
        }

        if (!m_bInspecting) {
            // A miss happens when the last inspection is at least lCacheThreshold ms old. Before
            // any inspection the time is 0, so the first request for a non-negative threshold at
            // or below the current time always ships.
            if ((System.currentTimeMillis()-lCacheThreshold) >= m_lTimeLastInspection) {
                SysInfo.getLog().info("Cache MISS for OID: " + m_szOID);
                m_bInspecting = true;
                m_shipper.shipInspector(this, m_iaHost, m_iPort, m_iRetries, m_iTimeout, m_bRequestType, m_szReadCommunity, m_szOID);
                // The customer is queued while the lock is still held, so a synchronized receive
                // callback cannot schedule run until this customer is in the queue.
                m_vecCustomers.addElement(new Pair(customer, new Integer(nHandleToContext)));
            }
            else {
                SysInfo.getLog().info("Cache HIT for OID: " + m_szOID);
                m_vecCustomers.addElement(new Pair(customer, new Integer(nHandleToContext)));
                // A hit replays the last outcome, whether success or failure, because run reads
                // whichever result was stored last.
                ThreadResource.allocateResource("SnmpClerkPool", this);
            }
        }
        else {
            // A customer arriving while an inspection is pending just waits; the pending result is
            // delivered to it too.
            m_vecCustomers.addElement(new Pair(customer, new Integer(nHandleToContext)));
        }

        SysInfo.getLog().debug("SnmpInspectionClerk.addCustomer(" + customer + "," + nHandleToContext + "," + lCacheThreshold + ") : LEAVING");
    }


    public synchronized void receiveGoodShipment(SnmpVarBind varBind)
    {
        m_lTimeLastInspection = System.currentTimeMillis();
        m_bLastInspectionSuccessful = true;
        m_bInspecting = false;
        m_vbResult = varBind;

        // Each shipment schedules one run, which serves every customer queued up to that moment.
        ThreadResource.allocateResource("SnmpClerkPool", this);
    }


    public synchronized void receiveBadShipment(int nErrorStatus)
    {
        SysInfo.getLog().debug("SnmpInspectionClerk.receiveBadShipment(" + nErrorStatus + ") : ENTERING");

        m_lTimeLastInspection = System.currentTimeMillis();
        m_bLastInspectionSuccessful = false;
        m_bInspecting = false;
        m_iResultErrorStatus = nErrorStatus;

        ThreadResource.allocateResource("SnmpClerkPool", this);

        SysInfo.getLog().debug("SnmpInspectionClerk.receiveBadShipment(" + nErrorStatus + ") : LEAVING");
    }

    public void run()
    {
        SysInfo.getLog().trace("SnmpInspectionClerk.run() : ENTERING");

	Pair[] aryCustomers = null;
        int nErrorStatus;
        boolean bLastInspectionSuccessful;

        synchronized(this) {
	    // The queue is copied and emptied under the lock so that customers added later wait for
	    // the next run. Delivery happens outside the lock, so slow customer callbacks do not block
	    // addCustomer or the receive methods.
	    aryCustomers = new Pair[m_vecCustomers.size()];
	    m_vecCustomers.copyInto(aryCustomers);
	    m_vecCustomers.removeAllElements();
            nErrorStatus = m_iResultErrorStatus;
            bLastInspectionSuccessful = m_bLastInspectionSuccessful;
        }

        // Tell the customers whether the inspection was successful
        if (bLastInspectionSuccessful) {
            for (int i = 0; i < aryCustomers.length; i++) {
                ((SnmpCustomer) aryCustomers[i].first).deliverSuccessfulOrder(((Integer) aryCustomers[i].second), m_vbResult);
            }
        }
        else {
            for (int i = 0; i < aryCustomers.length; i++) {
                ((SnmpCustomer) aryCustomers[i].first).deliverFailedOrder(((Integer) aryCustomers[i].second), nErrorStatus);
            }
        }

        SysInfo.getLog().trace("SnmpInspectionClerk.run() : LEAVING");
    }
}
