/*
 * Runs the local SNMP service. Inspection orders become shared clerks, one per OID, and
 * modification orders become one-shot clerks handed to the shipper. Trap profiles become listener
 * registrations backed by one receiver per port. Inspection clerks live in m_mapClerks, keyed by
 * every request parameter except maxAge, customer and transaction id, and a background thread
 * started by the constructor removes stale ones every c_cachePrunePeriod seconds. Trap state is
 * spread over m_mapTrapListeners, m_mapOddPorts and m_vecReceivers, and the synchronized methods
 * of this object change the three together. Each public method except run first requests network
 * privilege from the browser.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.license.TimeBomb;
import com.qualelio.util.log.SysInfo;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * Instances come from SnmpServiceLocator.getLocalService. The object is the Runnable for its own
 * cleanup thread and is passed to each SnmpTrapReceiver it creates.
 */
class SnmpServiceLocalImpl implements Runnable, SnmpService
{
    /**
     * Separates the request parameters in clerk keys; the OID comes after the last delimiter.
     */
    private static final char SUBKEY_DELIMITER = ':';

    private SnmpLoadingDock m_loadingDock;
    /**
     * Built over m_loadingDock in the constructor and shared by every inspection clerk and every
     * modification order.
     */
    private SnmpShipper m_shipper;

    // The map of active inspection clerks, keyed by request string
    private Hashtable m_mapClerks;

    // Thread periodically cleans up stale SnmpInspectionClerk objects
    private Thread m_thrdClerkCleanup;

    // Map of trap listeners to vectors of trap profiles
    private Hashtable m_mapTrapListeners;
    /**
     * Holds one SnmpTrapReceiver for each port that has at least one registered profile.
     */
    private Vector m_vecReceivers;
    /**
     * Maps a port number to the count of profiles registered on it across all listeners. A port's
     * receiver is created when its count first appears and is shut down when the count drops from
     * 1.
     */
    private Hashtable m_mapOddPorts;

    SnmpServiceLocalImpl() throws SocketException
    {
	// The license check runs before any socket is opened; when it has expired, the process exits
	// with status -1.
	if (TimeBomb.hasExpired()) {	
	    SysInfo.getLog().error("jSNMP License has Expired");
	    System.exit(-1);
	}
 
	m_mapOddPorts = new Hashtable();
	m_mapTrapListeners = new Hashtable();
	m_vecReceivers = new Vector();
	// SnmpLoadingDock and SnmpShipper can throw UnknownHostException, which is rethrown as
	// SocketException to match the constructor's signature.
	try {
	    m_loadingDock = new SnmpLoadingDock();
	    m_shipper = new SnmpShipper(m_loadingDock);
	}
	catch (UnknownHostException e) {
	    throw new SocketException(e.toString());
	}
	// Must be assigned before the cleanup thread starts, because run clones this map on its first
	// pass.
	m_mapClerks = new Hashtable();

	m_thrdClerkCleanup = new Thread(this);
	// Set one below normal priority, so the cleanup runs below threads at normal priority.
	m_thrdClerkCleanup.setPriority(Thread.NORM_PRIORITY - 1);
	m_thrdClerkCleanup.start();
    }

    public void placeInspectionOrder(InetAddress host, int port, int retries, int timeout, long maxAge, byte requestType, String community, String[] oids, SnmpCustomer customer, int transID)
    {
	// The debug line reads oids[0], so oids needs at least one element; the community string is
	// masked.
	SysInfo.getLog().debug("SnmpServiceLocalImpl.placeInspectionOrder(" + host + "," + port + "," + retries + "," + timeout + "," + maxAge + "," + requestType + "," + "****" +","+ oids[0] +","+ customer + "," + transID + ")");

	int iBrowser = BrowserHelper.getBrowser();
 
	// Network access needs a browser privilege first: Netscape uses PrivilegeManager and Microsoft
	// uses PolicyEngine.
	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)  
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	// Sanity check.
	if (port <= 0)
	    throw new IllegalArgumentException("Port must be > 0");
	// Only port and timeout are validated; a zero or negative value for either throws before any
	// clerk is touched.
	if (timeout <=  0)
	    throw new IllegalArgumentException("Timeout must be > 0");
	
	SnmpInspectionClerk clerk = null;
	String key = null;
	// The key covers every request parameter except maxAge, customer and transID. For example,
	// port 161, retries 2, timeout 5, request type SNMP_GET (-96) and community "public" give
	// host.toString() + ":161:2:5:-96:public:" followed by the OID. Orders that differ only in maxAge
	// share one clerk.
	String requestKey = host.toString() + SUBKEY_DELIMITER + port + SUBKEY_DELIMITER + retries + SUBKEY_DELIMITER + timeout + SUBKEY_DELIMITER + requestType + SUBKEY_DELIMITER + community + SUBKEY_DELIMITER;

	// Each OID gets its own clerk and the transaction id transID + i; with transID 100 and three
	// OIDs, the customer gets ids 100, 101 and 102.
	for (int i = 0; i < oids.length; i++) {
	    key = requestKey + oids[i];
	    // The first lookup takes no lock of its own, since Hashtable.get synchronizes itself; the
	    // lock below is taken only on a miss.
	    clerk = (SnmpInspectionClerk)m_mapClerks.get(key);

	    // If no clerk matches this key, create one under the lock
	    // and store it in the map.
	    if (clerk == null) {
		synchronized(m_mapClerks) {
		    // Checked again under the lock, so two threads that miss the same key together still
		    // end up with one clerk: the second thread finds the entry the first one stored.
		    clerk = (SnmpInspectionClerk)m_mapClerks.get(key);
		    if (clerk == null) {
			clerk = new SnmpInspectionClerk(m_shipper, host, port, retries, timeout, requestType, community, oids[i]);
			m_mapClerks.put(key, clerk);
		    }
		}
	    }

	    // Add the customer to the clerk.
	    clerk.addCustomer(customer, transID + i, maxAge);
	}
    }
    
    /**
     * Resolves the name with InetAddress.getByName, which may block on a DNS lookup, and then
     * delegates. A failed lookup becomes IllegalArgumentException, and its message is only logged
     * at debug level.
     */
    public void placeInspectionOrder(String host, int port, int retries, int timeout, long maxAge, byte requestType, String community, String[] oids, SnmpCustomer customer, int transID) {

	int iBrowser = BrowserHelper.getBrowser();

	if (iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if (iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	try {
	    InetAddress hostaddr = InetAddress.getByName(host);
	    placeInspectionOrder(hostaddr, port, retries, timeout, maxAge, requestType, community, oids, customer, transID);
	}
	catch (UnknownHostException uhe) {
	    SysInfo.getLog().debug(uhe.getMessage() + " : " + host);
	    throw new IllegalArgumentException("Bad Hostname");
	}
    }

    public void placeModificationOrder(InetAddress host, int port, int retries, int timeout, String community, boolean limitCompatible, String[] oids, byte[] typing, Object[] values, SnmpCustomer customer, int transID)
    {
	int iBrowser = BrowserHelper.getBrowser();

	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	// Modification orders bypass m_mapClerks. Each call makes new SnmpModificationClerk objects,
	// one per OID with the ids transID + i, and passes them all to the shipper in a single
	// shipModifiers call.
	SnmpClerk[] clerks = new SnmpClerk[oids.length];
	
	for (int i = 0; i < clerks.length; i++)
	    clerks[i] = new SnmpModificationClerk(customer, transID + i);

	m_shipper.shipModifiers(clerks, host, port, retries, timeout, community, limitCompatible, oids, typing, values, 0);
    }

    /**
     * Resolves and handles errors the same way as the inspection overload that takes a host name.
     */
    public void placeModificationOrder(String host, int port, int retries, int timeout, String community, boolean limitCompatible, String[] oids, byte[] typing, Object[] values, SnmpCustomer customer, int transID) {

	int iBrowser = BrowserHelper.getBrowser();

	if (iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if (iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	try {
	    InetAddress hostaddr = InetAddress.getByName(host);
	    placeModificationOrder(hostaddr, port, retries, timeout, community, limitCompatible, oids, typing, values, customer, transID);
	}
	catch(UnknownHostException uhe) {
	    SysInfo.getLog().debug(uhe.getMessage() + " : " + host);
	    throw new IllegalArgumentException("Bad Hostname");
	}
    }

    /**
     * Returns true when the profile is new for this listener and false when an equal profile is
     * already listed, since Vector.indexOf uses equals. addPossibleTrapPort runs before the
     * profile is stored, so if opening a receiver throws SocketException, nothing is recorded.
     */
    public synchronized boolean addTrapListenerProfile(SnmpTrapListener listener, SnmpTrapProfile profile) throws SocketException {

	int iBrowser = BrowserHelper.getBrowser();
	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	boolean rv = false;
        
	Vector vecProfiles = (Vector)m_mapTrapListeners.get(listener);
	if (vecProfiles != null) {
	    if (vecProfiles.indexOf(profile) == -1) {
		addPossibleTrapPort(profile.getPort());
		vecProfiles.addElement(profile);
		rv = true;
	    }
	} else {
	    addPossibleTrapPort(profile.getPort());
	    Vector vec = new Vector();
	    vec.addElement(profile);
	    m_mapTrapListeners.put(listener, vec);
	    rv = true;
	}

	return rv;
    }

    /**
     * Throws NoSuchElementException for an unknown listener and returns false when the listener
     * lacks the profile. The port count drops only on an actual removal. A listener whose last
     * profile goes is removed from the map, so a later listTrapListenerProfiles call for it
     * throws.
     */
    public synchronized boolean removeTrapListenerProfile(SnmpTrapListener listener, SnmpTrapProfile profile) throws NoSuchElementException {

	int iBrowser = BrowserHelper.getBrowser();
        if(iBrowser == BrowserHelper.NETSCAPE)
                PrivilegeManager.enablePrivilege("UniversalConnect");
        else if(iBrowser == BrowserHelper.MICROSOFT)
                PolicyEngine.assertPermission(PermissionID.NETIO);

	boolean rv = false;

	Vector vecProfiles = (Vector)m_mapTrapListeners.get(listener);
	if (vecProfiles == null)
	    throw new NoSuchElementException();
	rv = vecProfiles.removeElement(profile);
	if (rv == true)
	    this.removePossibleTrapPort(profile.getPort());
	if (vecProfiles.size() == 0)
	    m_mapTrapListeners.remove(listener);
	
	return rv;
    }

    /**
     * Returns a new array filled from the vector, so resizing or refilling the array does not
     * change the stored registrations. Throws NoSuchElementException when the listener is not
     * registered.
     */
    public synchronized SnmpTrapProfile[] listTrapListenerProfiles(SnmpTrapListener listener) throws NoSuchElementException 
    {
	int iBrowser = BrowserHelper.getBrowser();
        
	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	Vector vecProfiles = (Vector)m_mapTrapListeners.get(listener);
	if (vecProfiles == null)
	    throw new NoSuchElementException();
	SnmpTrapProfile[] rv = new SnmpTrapProfile[vecProfiles.size()];
	vecProfiles.copyInto(rv);
	return rv;
    }
    
    /**
     * Drops the listener and releases one port count per profile it had; for example, two profiles
     * on port 162 lower that port's count by two.
     */
    public synchronized void removeTrapListener(SnmpTrapListener listener) throws NoSuchElementException
    {
	int iBrowser = BrowserHelper.getBrowser();
        
	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	Vector vecProfiles = (Vector)m_mapTrapListeners.remove(listener);
	if (vecProfiles == null)
	    throw new NoSuchElementException();
	Enumeration e = vecProfiles.elements();
	while (e.hasMoreElements())
	    this.removePossibleTrapPort(((SnmpTrapProfile)e.nextElement()).getPort());
    }

    /**
     * Synchronized with the add and remove methods, so the listener map cannot change during
     * delivery, and each trapReceived call runs while this lock is held.
     */
    public synchronized void incomingTrap(SnmpTrapEvent ev)
    {
	int iBrowser = BrowserHelper.getBrowser();

	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);
    	
	Enumeration enumListeners = m_mapTrapListeners.keys();
	SnmpTrapListener listener;
	SnmpTrapProfileLocalImpl profile;
	Vector array;
	Enumeration enumProfiles;

	// Iterate through trap listeners...
	listenerLoop:
	    while (enumListeners.hasMoreElements()) {
		listener = (SnmpTrapListener)enumListeners.nextElement();
		array = (Vector)m_mapTrapListeners.get(listener);

		// Iterate through listener's trap profiles...
		enumProfiles = array.elements();
		while (enumProfiles.hasMoreElements()) {
		    // The cast requires every stored profile to be an SnmpTrapProfileLocalImpl.
		    profile = (SnmpTrapProfileLocalImpl)enumProfiles.nextElement();

		    // If a profile is compatible with the incoming trap...
		    if (profile.doesTrapFitProfile(ev))

			// Deliver the event to the listener and go to the next listener.
			{
			listener.trapReceived(ev);
			// Jumping to the next listener means a listener gets each trap at most once, even when
			// several of its profiles match.
			continue listenerLoop;
			}
		}
	    }
    }

    /**
     * Replaces the receiver that stopped with a new one on the same port, at the same position in
     * the vector, and leaves the m_mapOddPorts counts untouched. A receiver not found in
     * m_vecReceivers is ignored. If the port cannot be reopened, the SocketException becomes an
     * Error.
     */
    public synchronized void receiverAborted(SnmpTrapReceiver receiver)
    {
	int iBrowser = BrowserHelper.getBrowser();

	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalConnect");
	else if(iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.NETIO);

	int pos = m_vecReceivers.indexOf(receiver);
	if (pos != -1) {
		// create a new receiver and place it into the vector.
		// if we cant, die.
		int port = receiver.getPort();
		try {
			receiver = new SnmpTrapReceiver(this, port);
			m_vecReceivers.setElementAt(receiver, pos);
			SysInfo.getLog().warning("Trap receiving on port " + port + " was interrupted, some traps may have been lost.");
		} catch (SocketException e) {
			SysInfo.getLog().warning("Unable to receive traps on port" + port + " -- socket exception encountered.");
			SysInfo.getLog().warning(e.toString());
			throw new Error("SNMP Service cannot receive traps");
		}
	}
    }
    
    public void run() 
    {
	// Endless loop...though die when we're asked to die!
	boolean bTerminate = false;

	Enumeration itemsList = null;
	Object o = null;

	Hashtable clone = null;
	SnmpInspectionClerk ir = null;
	Runtime r = Runtime.getRuntime();

	while(bTerminate == false) {

	    // Iterate over a copy of the table so clerks can be removed
	    // from the original.
	    clone = (Hashtable)m_mapClerks.clone();
	    // The clone is shallow: only the table is copied and the clerk objects are shared, so
	    // staleClerk is asked of the live clerks.
	    itemsList = clone.keys();
	    // Memory in use is totalMemory minus freeMemory, logged at the start and the end of each
	    // pass.
	    SysInfo.getLog().info("Start--Memory: " + (r.totalMemory() - r.freeMemory()) + " Clerks: " + clone.size());
	    while (itemsList.hasMoreElements()) {

		// Remove the clerk from the table if it has gone stale.
		o = itemsList.nextElement();
		ir = (SnmpInspectionClerk) clone.get(o);
		if (ir.staleClerk()) {

		    m_mapClerks.remove(o);
		}

	    } 
	    // Runs only when jsnmp.forceGC was set or c_forceGC was changed within the package.
	    if (SnmpServiceConfiguration.c_forceGC)
		r.gc();

	    // Dropping these references lets the copy and the last clerk examined be collected during
	    // the sleep.
	    clone.clear(); clone = null;
	    ir = null; itemsList = null; o = null;
	    SysInfo.getLog().info("End--Memory: " + (r.totalMemory() - r.freeMemory()) + " Clerks: " + m_mapClerks.size());

	    try {
		// The period is read again each cycle and counted in seconds, so the default 30 sleeps
		// 30000 ms. sleep is static, so it always pauses the cleanup thread.
		Thread.currentThread().sleep(SnmpServiceConfiguration.c_cachePrunePeriod * 1000);
	    }
	    catch (InterruptedException e) {
		// Interrupting the cleanup thread is the only way this loop ends.
		bTerminate = true;
		break;
	    }
	}
    }

    /**
     * Counts profiles per port. The first profile on a port opens a receiver and stores a count of
     * 1, and later profiles only raise the count; for example, a third profile on port 162 stores
     * 3. If the receiver cannot be created, the count is not stored.
     */
    private void addPossibleTrapPort(int port) throws SocketException {
	Integer port_num = new Integer(port);
	Integer count = (Integer)m_mapOddPorts.get(port_num);
	if (count == null) {
	    SnmpTrapReceiver tr = new SnmpTrapReceiver(this, port);
	    m_vecReceivers.addElement(tr);
	    m_mapOddPorts.put(port_num, new Integer(1));
	}
	else {
	    m_mapOddPorts.put(port_num, new Integer(count.intValue() + 1));
	}
    }

    /**
     * Requires an earlier addPossibleTrapPort for the port, since count is used without a null
     * check. At a count of 1, the entry is removed and the receiver on that port is shut down and
     * dropped; otherwise the count falls by one, for example from 3 to 2.
     */
    private void removePossibleTrapPort(int port) {
	Integer port_num = new Integer(port);
	Integer count = (Integer)m_mapOddPorts.get(port_num);

	if (count.intValue() == 1) {
	    m_mapOddPorts.remove(port_num);
	    SnmpTrapReceiver tr = null;
	    // iterate through all receivers, find ours
	    Enumeration enumReceivers = m_vecReceivers.elements();
	    while (enumReceivers.hasMoreElements()) {
		tr = (SnmpTrapReceiver)enumReceivers.nextElement();
		if (tr.getPort() == port) {
		  // shutdown receiver
		    tr.shutdown();
 		    m_vecReceivers.removeElement(tr);
		    // Breaking right after removeElement stops the enumeration from continuing over the
		    // changed vector.
		    break;
		}
	    }
	}
	else {
	    m_mapOddPorts.put(port_num, new Integer(count.intValue() - 1));
	}
    }
}
