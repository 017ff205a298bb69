package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.util.NoSuchElementException;

/**
  * Describes a "fingerprint" for a class of traps.
  * Under SNMPv1, traps are either generic (the first 6 types defined in RFC 1157 (cold start, etc.),
  * from the enterprise that generated the trap (for instance, 1.3.6.1.3.1.1.*, or all traps from
  * RMON agents), enterprise-specific (looked up by enterprise ID and a specific value), or 
  * any trap at all, generic or specific.
  * @see com.qualelio.services.protocol.snmp.SnmpService
  * @see com.qualelio.services.protocol.snmp.SnmpConstants
  */
public interface SnmpTrapProfile 
{
	/**
	 * The local port that traps must arrive on to match.
	 */
	public int getPort();
	
	/** Adds an enterprise OID to this trap profile.
	  * An enterprise OID identifies traps by an OID sending the trap.
	  * If no enterprises are added, a trap from any enterprise is considered
	  * to fit the profile.
	  * @param o String representation of the OID.
	  * @exception IllegalArgumentException If the OID is invalid.
	  * @return True if the OID was added, false otherwise (it already exists in the collection).
	  */
	boolean addEnterpriseOID(String o) throws IllegalArgumentException;

	/**
	  * Removes the given OID from the rule.
	  * @return True if no OIDs are left after the removal, false otherwise.
	  * @exception NoSuchElementException If the OID does not exist.
	  */
	boolean removeEnterpriseOID(String o) throws NoSuchElementException;

	/**
	 * Returns null when no OIDs have been added.
	 */
	String[] listEnterpriseOIDs();

	/**
	  * Adds a host to this trap profile.
	  * This adds an agent address to the list. A trap is considered to
	  * fit the profile if it came from one of these agents. If no agents are
	  * added, any agent is acceptable.
	  * @return True if the host was added, false if it already exists in the collection.
	  */
	boolean addAgentAddress(InetAddress o);

	/**
	  * Removes the given host from the rule.
	  * @return True if no hosts are left after the removal, false otherwise.
	  * @exception NoSuchElementException If the host does not exist.
	  */
	boolean removeAgentAddress(InetAddress o) throws NoSuchElementException;

	InetAddress[] listAgentAddresses();

	/**
	  * Adds a generic trap type to this fingerprint.
	  * If any types are added, traps must only be of the
	  * correct type (if no types are added, this matches all types).
	  */
	boolean addGenericTrapType(Integer i);

	/**
	 * Returns true when the list is empty after the removal, and throws if the type was not there.
	 */
	boolean removeGenericTrapType(Integer i) throws NoSuchElementException;

	Integer[] listGenericTrapTypes();

	/**
	 * Specific types are checked only for traps whose generic type is enterprise-specific.
	 */
	boolean addSpecificTrapType(Integer specificTrapType);

	boolean removeSpecificTrapType(Integer specificTrapType) throws NoSuchElementException;

	Integer[] listSpecificTrapTypes();
}
