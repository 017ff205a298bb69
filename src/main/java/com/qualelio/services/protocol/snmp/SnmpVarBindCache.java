package com.qualelio.services.protocol.snmp;

import com.qualelio.util.Assert;

import java.util.Hashtable;

/**
  * A cache for quickly retrieving varbinds.
  * Provides temporary storage and fast retrieval of varbind objects, with a last-recently-used
  * caching strategy - once the number of items in the cache reaches a certain level, the 
  * least-used item (the one accessed the longest ago) will be dropped off to create a new
  * space for the item. Items older than the maximum age given on retrieval are not returned.
  *
  */
class SnmpVarBindCache 
{
	final static private int DEFAULT_CACHE_SIZE = 500;	// the number of varbinds that can fit inside the LRU cache
	final static private char SUBKEY_DELIMITER = ':';	// the symbol that separates the subkeys that comprise the hashed bucket key

	class VarBindBucket
	{
		SnmpVarBind Contents;
		long Time;
		String Key;
		VarBindBucket Next;
		VarBindBucket Prev;
	}
	
	private Hashtable m_mapBuckets;				// mapping key to bucket
	private VarBindBucket m_LRU;				// this is a pointer THROUGH m_mapBuckets to the Least Recently Used item
	private int m_Size;							// the number of items in this cache

	SnmpVarBindCache()
	{
		makeSnmpVarBindCache(DEFAULT_CACHE_SIZE);
	}

	SnmpVarBindCache(int cacheSize)
	{
		makeSnmpVarBindCache(cacheSize);
	}

	/**
	 * Preallocates theCacheSize buckets in a circular doubly linked list; a size below 1 still
	 * creates one bucket.
	 */
	void makeSnmpVarBindCache(int theCacheSize)
	{
		m_Size = theCacheSize;		
		m_mapBuckets = new Hashtable(theCacheSize);
		
		// Below is how we create the double-linked list.  To begin with, it's
		// a list cantaining one element that points to itself.

		m_LRU = new VarBindBucket();
		m_LRU.Next = m_LRU;
		m_LRU.Prev = m_LRU;
		
		// Now, we add new buckets onto the LRU pointer.  We start at 1
		// because we already have one bucket.

		for (int i=1; i < theCacheSize; i++)
		{
			VarBindBucket newItem = new VarBindBucket();

			newItem.Next = m_LRU.Next;
			newItem.Next.Prev = newItem;
			newItem.Prev = m_LRU;
			m_LRU.Next = newItem;
		}
	}	
	
	/** Puts a varbind into the bucket with the key specified.
	  * If the bucket already exists, the current entry will be over-written.
	  */
	void put(SnmpVarBind sv, String deviceName, int tableNumber, String rowIdentifier, long currentTime)
	{
		// make up the key 
		// use a delimiter -- otherwise 11 and 1 and 1 equal 1 and 11 and 1

		String theKey = makeKey(deviceName, tableNumber, rowIdentifier);

		VarBindBucket theBucket = (VarBindBucket)m_mapBuckets.get(theKey);
		if(theBucket == null)
		{
			// The bucket was not found, so we use a empty one.
			// the empty one is the LRU
			// After we create and form an association, we make the contents
			// of this bucket point to the next bucket -- in effect, doing
			// a LRU shift.

			if (m_LRU.Key != null)
				m_mapBuckets.remove(m_LRU.Key);

			m_LRU.Contents = sv;
			m_LRU.Key = theKey;
			m_LRU.Time = currentTime;
			m_mapBuckets.put(theKey, m_LRU);

			// After the put, the LRU goes to the next
			// item.

			m_LRU = m_LRU.Next;
		}
		else
		{
			// The bucket was found: overwrite its contents and make it the MRU bucket.
			
			theBucket.Contents = sv;
			theBucket.Time = currentTime;
			makeMRU(theBucket);
		}
	}

	/** Retrieves a varbind from the cache.
	  * The varbind is identified by a key that is managed by the class.
	  * Returns null if not contained in the cache or older than maxAge.
	  */
	SnmpVarBind get(String deviceName, int tableNumber, String rowIdentifier, long maxAge)
	{
		// Build the key.
		String theKey = makeKey(deviceName, tableNumber, rowIdentifier);
		
		// Get the bucket associated with the key.
		VarBindBucket theBucket = (VarBindBucket) m_mapBuckets.get(theKey);
		if (theBucket != null)
		{
			// Compare the time the bucket was dropped into the cache
			// with what is acceptable.

			if (theBucket.Time > (System.currentTimeMillis() - maxAge))
			{		
				// it is fresh.  Lets make it the most recent item

				makeMRU(theBucket);
				return theBucket.Contents;
			}
		}
		
		// if we are here - either the bucket is empty, or we didnt find
		// what we were looking for...
		
		return null;
	}	

	/** Inspects the doubly linked list for validity and checks the size of the hash table.
	  * Failures are reported through Assert.
	  */
	void testIntegrity()
	{

		VarBindBucket checkPositive = m_LRU;
		VarBindBucket checkNegative = m_LRU;

		// iterate through the list both ways to make sure next and prev are in agreement

		for (int x = 0; x < m_Size; x++)
		{
			checkPositive = checkPositive.Next;
			checkNegative = checkNegative.Prev;
		}

		Assert.isTrue(checkPositive == m_LRU, "Forward walker failed!");
		Assert.isTrue(checkNegative == m_LRU, "Backward walker failed!");

		Assert.isTrue(m_mapBuckets.size() <= m_Size, "Hashtable has too many elements!");
	}


	/**
	  * Assembles a key.
	  * This joins the key parts with SUBKEY_DELIMITER.
	  */
	private String makeKey(String part1, int part2, String part3)		// generate the hash table key
	{
		StringBuffer keyv = new StringBuffer();
		keyv.append(part1);
		keyv.append(SUBKEY_DELIMITER);
		keyv.append(part2);
		keyv.append(SUBKEY_DELIMITER);
		keyv.append(part3);
		return keyv.toString();
	}
	
	/** Makes the given VarBindBucket the most recently used.
	  * vbc ->> the bucket to most recently use.
	  */
	private void makeMRU(VarBindBucket vbc)
	{
		// make this bucket the MRU (most recently used) by moving
		// it just behind the LRU (least recently used)

		if (m_LRU == vbc)					// already at the head!
		{
			m_LRU = m_LRU.Next;
		}
		else
		{
			vbc.Prev.Next = vbc.Next;		// take this guy out of list
			vbc.Next.Prev = vbc.Prev;

			m_LRU.Prev.Next = vbc;			// hook this guy into end
			vbc.Prev = m_LRU.Prev;

			vbc.Next = m_LRU;				// and into begin
			m_LRU.Prev = vbc;
		}// varbind is not at head of list
	}// makeMRU
}
