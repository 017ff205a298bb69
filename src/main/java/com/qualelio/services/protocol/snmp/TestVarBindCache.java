/*
 * Measures time and heap growth of an SnmpVarBindCache whose size comes from the first argument,
 * across construction, a fill with unique entries, a second put of the same keys, hits and misses.
 * Each phase reads used memory (total minus free) before it starts and again after the loop.
 * testIntegrity runs before the puts and again at the end.
 */
package com.qualelio.services.protocol.snmp;

class TestVarBindCache
{
	public static void main(String[] args)
	{
		Runtime rt = Runtime.getRuntime();
		// args[0] is required: with no argument this throws ArrayIndexOutOfBoundsException, and
		// with non-numeric text it throws NumberFormatException.
		int iSize = Integer.parseInt(args[0]);
		long lPreMem, lPostMem, lPreTime, lPostTime;

		lPreMem = (rt.totalMemory() - rt.freeMemory());
		long lStartMem = lPreMem;
		lPreTime = System.currentTimeMillis();
		SnmpVarBindCache cache = new SnmpVarBindCache(iSize);
		lPostTime = System.currentTimeMillis();
		// gc runs before the memory read, so garbage from the phase is less likely to count as
		// growth; gc is only a request, so the byte figures are approximate.
		rt.gc();
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lPreMem;
		System.out.println("Constructor cost: " + (lPostTime - lPreTime) + " msec " + lPostMem + " bytes for " + iSize + " size cache\n");

		cache.testIntegrity();

		
		lPreMem = (rt.totalMemory() - rt.freeMemory());
		lPreTime = System.currentTimeMillis();
		Object var = null;

		// Fill cache with all unique entries
		for (int i = 0; i < iSize; i++) {
			// Only the trailing index varies, so with size 3 the strings end in 0, 1 and 2, giving
			// three distinct keys.
			cache.put(new SnmpVarBind("TestBind",  (short) 10, var),
					  "HostName", 161, "1.2.3.4.5.6.7.8.9.0... " + i,
					  0);
		}

		lPostTime = System.currentTimeMillis();
		rt.gc();
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lPreMem;
		System.out.println("Initial Put cost: " + (lPostTime - lPreTime) + " msec " + lPostMem + " bytes for " + iSize + " size cache\n");
		

		 // Repeat for same entries to check refresh overhead
		lPreMem = (rt.totalMemory() - rt.freeMemory());
		lPreTime = System.currentTimeMillis();
		for (int i = 0; i < iSize; i++) {
			// The same host, port and strings as the fill loop are used, so every put repeats a
			// key already stored.
			cache.put(new SnmpVarBind("TestBind",  (short) 10, var),
					  "HostName", 161, "1.2.3.4.5.6.7.8.9.0... " + i,
					  1);
		}
		lPostTime = System.currentTimeMillis();
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lPreMem;
		rt.gc();
		System.out.println("Put refresh cost: " + (lPostTime - lPreTime) + " msec " + lPostMem + " bytes for " + iSize + " size cache\n");


		// See overhead of get operations
		lPreMem = (rt.totalMemory() - rt.freeMemory());
		lPreTime = System.currentTimeMillis();
		for (int i = 0; i < iSize; i++) {
			cache.get("HostName", 161, "1.2.3.4.5.6.7.8.9.0... " + i,
					  Long.MAX_VALUE);
		}
		lPostTime = System.currentTimeMillis();
		rt.gc();
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lPreMem;
		System.out.println("Hit cost: " + (lPostTime - lPreTime) + " msec " + lPostMem + " bytes for " + iSize + " size cache\n");

		lPreMem = (rt.totalMemory() - rt.freeMemory());
		lPreTime = System.currentTimeMillis();
		for (int i = 0; i < iSize; i++) {
			// No put used the host "WrongName", so each lookup differs from every stored entry in
			// its host.
			cache.get("WrongName", 161, "1.2.3.4.5.6.7.8.9.0... " + i, 0);
		}
		lPostTime = System.currentTimeMillis();
		rt.gc();
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lPreMem;
		System.out.println("Miss cost: " + (lPostTime - lPreTime) + " msec " + lPostMem + " bytes for " + iSize + " size cache\n");

		// Check overall clean up
		rt.gc();
		// This is measured against lStartMem, taken before construction, so it includes the cache
		// itself.
		lPostMem = (rt.totalMemory() - rt.freeMemory()) - lStartMem;
		System.out.println("Memory used since start: " + lPostMem + " bytes for " + iSize + " size cache\n");
		cache.testIntegrity();
	}
}
