package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.NoSuchElementException;

/**
 * A SnmpService implementation represents the means to place inspection and
 * modification orders with SNMP managed agents.
 * It also facilitates management of SNMP trap listeners.  Developers should
 * begin with this interface for SNMP support in their applications.
 *
 *
 **/

public interface SnmpService
{

	/**
	 * Execute an inspection (get) request with the specified host and port.
	 * 
	 * @param inetHost  Host name or IP Address of the remote agent
	 * @param iPort 	UDP port number serving the remote agent
	 * @param iRetries  How many times to retry the request  
	 * @param iTimeoutSec  Length of time to wait for a response in seconds
	 * @param lMaxAge	Age in milliseconds up to which a cached result answers the request
	 * @param bRequestType	PDU type of the request, such as SnmpConstants.SNMP_GET
	 * @param strCommunity	Comunity name used to authenticate request
	 * @param arrQuery  String array of OIDs to inspect.  The OIDs must
	 *                  be in string form, like "1.3.6.1.2.1.1.1.0"
	 * @param customer	Instance implementing the physical or symbolic location 
	 * to deliver results of the request
	 * @param iSequenceNum	Serial ID for customer to map requests to responses
	 */

	public void placeInspectionOrder(InetAddress inetHost, int iPort,
			int iRetries, int iTimeoutSec, long lMaxAge, byte bRequestType,
			String strCommunity, String[] arrQuery, SnmpCustomer customer,
			int iSequenceNum);
	
	/**
	 * Same as the InetAddress form, but takes a host name or address string.
	 */
	public void placeInspectionOrder(String strHost, int iPort,
			int iRetries, int iTimeoutSec, long lMaxAge, byte bRequestType,
			String strCommunity, String[] arrQuery, SnmpCustomer customer,
			int iSequenceNum);

	/** 
	 * Execute a modification (set) request to the specified host and port.
	 * 
	 * @param inetHost Name or IP address of remote agent
	 * @param iPort UDP port of agent
	 * @param iRetries  Number of times to retry request
	 * @param iTimeoutSec  Time in seconds to wait for a response
	 * @param strCommunity Community name for authenticated access
	 * @param canSplit     Whether or not to allow request to be broken up
	 * @param arrQuery     String arrays of OIDs to modify.  The OIDs must
	 *                     be in string form, like "1.3.6.1.2.1.1.1.0"
	 * @param arrTypes     Internal types of the modification varbinds
	 * @param arrValues    The objects represent the values placed into
	 *                     the modification varbinds
	 * @param customer     Instance implementing the physical or symbolic location 
	 * to deliver results of the request
	 */

	public void placeModificationOrder(InetAddress inetHost, int iPort,
			int iRetries, int iTimeoutSec, String strCommunity,
			boolean canSplit, String[] arrQuery, byte[] arrTypes,
			Object[] arrValues, SnmpCustomer customer, int iSequenceNum);
	
	/**
	 * Same as the InetAddress form, but takes a host name or address string.
	 */
	public void placeModificationOrder(String strHost, int iPort,
			int iRetries, int iTimeoutSec, String strCommunity,
			boolean canSplit, String[] arrQuery, byte[] arrTypes,
			Object[] arrValues, SnmpCustomer customer, int iSequenceNum);

	/** 
	 * Changes a listener's trap profile to the given profile if the
	 * listener was previously registered.  A listener must be registered to
	 * be added to the new profile
	 * 
	 * @param listener Listener that should receive traps
	 * @param profile Profile that specifies parameters for trap delivery
	 * @return boolean True if the listener was already registered, false if
	 * the listener has just been added to the local system
	 * @exception SocketException Problems working with the network
	 */

	public boolean addTrapListenerProfile(SnmpTrapListener listener,
			SnmpTrapProfile profile) throws SocketException;

	/** 
	 * Removes the specified profile from the listener if it was previously
	 * added
	 * 
	 * @param listener Listener to be modified
	 * @param profile  Profile specifiying aspects of traps and listener
	 * @return boolean True if the listener was removed, false if the listener
	 *		   was already not listening
	 * @exception NoSuchElementException The listener specified was not
	 * registered with the SNMP system
	 */

	public boolean removeTrapListenerProfile(SnmpTrapListener listener,
			SnmpTrapProfile profile) throws NoSuchElementException;

	/** 
	 * Fill an array of profiles with the actual SnmpTrapProfiles used by the
	 * given listener.  Useful for reflective use
	 * 
	 * @return Array of SnmpTrapProfile objects for the listener
	 * @exception NoSuchElementException The listener specified was not
	 * registered with the SNMP system
	 */

	public SnmpTrapProfile[] listTrapListenerProfiles(SnmpTrapListener listener)
			throws NoSuchElementException;

	/** 
	 * Stops the SnmpTrapListener from listening for any traps and removes it
	 * from the system.  The SnmpTrapListener can be readded by calling
	 * addTrapListenerProfile.
	 * 
	 * @param listener Listener to remove
	 * @exception NoSuchElementException Listener wasn't added to trap system
	 * in the first place
	 */

	public void removeTrapListener(SnmpTrapListener listener)
			throws NoSuchElementException;
}
