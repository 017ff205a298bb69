package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * Describes a "fingerprint" for a class of traps.
  * Under SNMPv1, traps are either generic (the first 6 types defined in RFC 1157 (cold start, etc.),
  * from the enterprise that generated the trap (for instance, 1.3.6.1.3.1.1.*, or all traps from
  * RMON agents), enterprise-specific (looked up by enterprise ID and a specific value), or 
  * any trap at all, generic or specific.
  */
class SnmpTrapProfileLocalImpl implements SnmpTrapProfile 
{
	private int m_iPort;
	private Vector m_vecOIDs;
	private Vector m_vecAgents;
	private Vector m_vecGenerics;
	private Vector m_vecSpecifics;

	/**
	 * Defaults to port 162 with every filter list empty, so it matches all traps on that port.
	 */
	public SnmpTrapProfileLocalImpl()
	{
		m_iPort = 162;
		m_vecOIDs = new Vector();
		m_vecAgents = new Vector();
		m_vecGenerics = new Vector();
		m_vecSpecifics = new Vector();
	}

	public SnmpTrapProfileLocalImpl( int port) throws IllegalArgumentException
	{
		this();

		// Port 0 or a negative port is rejected. No upper bound is checked.
		if( port <= 0)
			throw new IllegalArgumentException( "Port must be > 0");

		m_iPort = port;
	}

	public int getPort()
	{
		return m_iPort;
	}
	
	/** Adds an enterprise OID to this trap profile.
	  * An enterprise OID identifies traps by an OID sending the trap.
	  * If no enterprises are added, a trap from any enterprise is considered
	  * to fit the profile.
	  * @param o String representation of the OID.
	  * @exception IllegalArgumentException If the OID is invalid.
	  * @return True if the OID was added, false otherwise (it already exists in the collection).
	  */
	public synchronized boolean addEnterpriseOID(String o) throws IllegalArgumentException
	{
		if (isOIDValid(o))
		{
			int foundlocation = m_vecOIDs.indexOf(o);
			if (foundlocation == -1)
			{
				m_vecOIDs.addElement(o);
				return true;
			}
			else
				return false;
		}
		else
			throw new IllegalArgumentException("Invalid OID");
	}

	/**
	  * Removes the given OID from the rule.
	  * @return True if no OIDs are left after the removal, false otherwise.
	  * @exception NoSuchElementException If the OID does not exist.
	  */
	public synchronized boolean removeEnterpriseOID(String o) throws NoSuchElementException
	{
		// Returns true only when this removal left the list empty; an absent OID throws instead of
		// returning false.
		boolean b = m_vecOIDs.removeElement(o);
		if (b)
		{
			if (m_vecOIDs.size() == 0)
				return true;
			else
				return false;
		}
		else
			throw new NoSuchElementException();
	}

	/**
	 * Returns null when empty, so callers must check for null before iterating.
	 */
	public synchronized String[] listEnterpriseOIDs()
	{
		if (m_vecOIDs.size() == 0)
			return null;
		String[] arr = new String[m_vecOIDs.size()];
		m_vecOIDs.copyInto(arr);
		return arr;
	}
	
	/**
	  * Adds a host to this trap profile.
	  * This adds an agent address to the list. A trap is considered to
	  * fit the profile if it came from one of these agents. If no agents are
	  * added, any agent is acceptable.
	  * @return True if the host was added, false if it already exists in the collection.
	  */
	public synchronized boolean addAgentAddress(InetAddress o)
	{
		int foundlocation = m_vecAgents.indexOf(o);
		if (foundlocation == -1) // not found
		{
			m_vecAgents.addElement(o);
			return true;
		}
		else
			return false;
	}

	/**
	  * Removes the given host from the rule.
	  * @return True if no hosts are left after the removal, false otherwise.
	  * @exception NoSuchElementException If the host does not exist.
	  */
	public synchronized boolean removeAgentAddress(InetAddress o) throws NoSuchElementException
	{
		boolean b = m_vecAgents.removeElement(o);
		if (b)
		{
			if (m_vecAgents.size() == 0)
				return true;
			else
				return false;
		}
		else
			throw new NoSuchElementException();
	}

	public synchronized InetAddress[] listAgentAddresses()
	{
		if (m_vecAgents.size() == 0)
			return null;
		InetAddress[] arr = new InetAddress[m_vecAgents.size()];
		m_vecAgents.copyInto(arr);
		return arr;
	}

	/**
	  * Adds a generic trap type to this fingerprint.
	  * If any types are added, traps must only be of the
	  * correct type (if no types are added, this matches all types).
	  */
	public synchronized boolean addGenericTrapType(Integer i)
	{
		int foundlocation = m_vecGenerics.indexOf(i);
		if (foundlocation == -1) // not found
		{
			m_vecGenerics.addElement(i);
			return true;
		}
		else
			return false;
	}

	public synchronized boolean removeGenericTrapType(Integer i) throws NoSuchElementException
	{
	 	boolean b = m_vecGenerics.removeElement(i);
		if (b)
		{
			if (m_vecGenerics.size() == 0)
				return true;
			else
				return false;
		}
		else
			throw new NoSuchElementException();
	}

	public synchronized Integer[] listGenericTrapTypes()
	{
		if (m_vecGenerics.size() == 0)
			return null;
		Integer[] arr = new Integer[m_vecGenerics.size()];
		m_vecGenerics.copyInto(arr);
		return arr;
	}
	
	public synchronized boolean addSpecificTrapType(Integer i)
	{
		int foundlocation = m_vecSpecifics.indexOf(i);
		if (foundlocation == -1) // not found
		{
			m_vecSpecifics.addElement(i);
			return true;
		}
		else
			return false;
	}

	public synchronized boolean removeSpecificTrapType(Integer i) throws NoSuchElementException
	{
	 	boolean b = m_vecSpecifics.removeElement(i);
		if (b)
		{
			if (m_vecSpecifics.size() == 0)
				return true;
			else
				return false;
		}
		else
			throw new NoSuchElementException();
	}

	public synchronized Integer[] listSpecificTrapTypes()
	{
		if (m_vecSpecifics.size() == 0)
			return null;
		Integer[] arr = new Integer[m_vecSpecifics.size()];
		m_vecSpecifics.copyInto(arr);
		return arr;
	}

	/**
	 * Accepts any dot-separated ints: "" and "1..2" pass, and so does "-1", because
	 * StringTokenizer skips empty tokens and parseInt allows a sign.
	 */
	private static boolean isOIDValid(String o)
	{
		StringTokenizer st = new StringTokenizer(o, ".");
		while (st.hasMoreTokens())
		{
			// try to parse
			try	{Integer.parseInt(st.nextToken());}
			catch(NumberFormatException e)
			{
				// catch it and return false
				return false;
			}
		}
		return true;
	}

	/**
	 * Every non-empty filter must match. Matching is exact, so an enterprise OID does not match
	 * its subtree, and the specific filter is skipped for generic traps.
	 */
	boolean doesTrapFitProfile(SnmpTrapEvent evt)
	{
		// does the port even match?
		if (evt.getPort() != m_iPort)
			return false;

		// can we disqualify based on the agent?
		if (m_vecAgents.size() > 0)
			if (m_vecAgents.indexOf(evt.getAgentAddress()) == -1) // not found
				return false;

		// can we disqualify based on the OID?
		if (m_vecOIDs.size() > 0)
			if (m_vecOIDs.indexOf(evt.getEnterpriseOID()) == -1) // not found
				return false;

		// can we disqualify based on a simple generic trap types?
		if (m_vecGenerics.size() > 0)
			if (m_vecGenerics.indexOf(evt.getGenericTrapType()) == -1)
				return false;

		// if this is an enterprise-specific trap (only those can match a specific value)
		if (evt.getGenericTrapType().equals(SnmpConstants.TRAP_ENTERPRISE_SPECIFIC))
			if (  (m_vecSpecifics.size() > 0)
					&&(m_vecSpecifics.indexOf(evt.getSpecificTrapType()) == -1)
				 )
				return false;

		return true;
	}
}
