/*
 * Holds the SNMP service tuning values as package-wide static fields, so every instance and the
 * cleanup loop in SnmpServiceLocalImpl read the same settings. A static initializer runs once when
 * the class loads. It first asks for property-read privilege through PrivilegeManager or
 * PolicyEngine, depending on BrowserHelper.getBrowser(), then replaces each default with the
 * matching jsnmp.* system property when that property is set. The instance getters and setters
 * read and write those same static fields, and the setters check the range of each new value.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;

import netscape.security.PrivilegeManager;

public class SnmpServiceConfiguration
{
    /**
     * Default 10; replaced by a valid jsnmp.clerkThreadPool property or by setClerkThreadPool.
     */
    static int c_clerkThreadPool = 10;
    /**
     * Default 20, which the help text below gives in milliseconds; replaced by jsnmp.bufferDelay
     * or setBufferDelay.
     */
    static int c_bufferDelay = 20;

    // By default, perform a full cache sweep every 30 seconds.
    static int c_cachePrunePeriod = 30;

    // By default, cacheable objects live a minimum of 60 seconds in the cache.
    static int c_cacheExpireFloor = 60;
    /**
     * Default 2; setCacheExpireFactor requires a value of at least 1.
     */
    static int c_cacheExpireFactor = 2;

    // When set, garbage collection is forced at the end of every cache cleanup.
    static boolean c_forceGC = false;

    static {
	// Reading system properties needs a browser privilege first. Netscape enables it through
	// PrivilegeManager and Microsoft asserts it through PolicyEngine. Any other browser except
	// UNKNOWN reads the properties without asking.
	int iBrowser = BrowserHelper.getBrowser();
	boolean fDoProps = true;

	if(iBrowser == BrowserHelper.NETSCAPE)
	    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
	else if (iBrowser == BrowserHelper.MICROSOFT)
	    PolicyEngine.assertPermission(PermissionID.PROPERTY);

	// An UNKNOWN browser skips reading the system properties.
	if (iBrowser == BrowserHelper.UNKNOWN)
	    fDoProps = false;

	if(fDoProps == true) {    
	    String printHelp, clerkThreadPool, bufferDelay, cachePrunePeriod, expireFactor, expireFloor, forceGCIfException;
	    // Each read returns null when the property is unset, and a null leaves its default
	    // untouched.
	    printHelp = System.getProperty("jsnmp.properties");
	    clerkThreadPool = System.getProperty("jsnmp.clerkThreadPool"); 
	    bufferDelay = System.getProperty("jsnmp.bufferDelay");
	    cachePrunePeriod = System.getProperty("jsnmp.cachePrunePeriod");
	    expireFactor = System.getProperty("jsnmp.cacheExpireFactor");
	    expireFloor = System.getProperty("jsnmp.cacheExpireFloor");
	    forceGCIfException = System.getProperty("jsnmp.forceGC");

	    // Only presence matters: any value of jsnmp.properties, even an empty one, prints this
	    // help and ends the process with status 1 before any other property is applied.
	    if (printHelp != null) {
		System.out.println("\n\nThe following are available to configure the jSNMP Service:\n");
		System.out.println(" clerkThreadPool=<int>\n\tThe number of threads available for order delivery\n");
		System.out.println(" bufferDelay=<int>\n\tThe amount of time in ms the Shipper delays to accomplish PDU packing.\n");
		System.out.println(" cachePrunePeriod=<int>\n\tThe period of the cache cleanup thread in seconds.\n");
		System.out.println(" cacheExpireFactor=<int>\n\tA variable factor used during cache cleanup. Larger = larger caches.\n");
		System.out.println(" cacheExpireFloor=<int>\n\tThe minimum lifetime of a cacheable object in seconds.\n");
		System.out.println(" forceGC\n\tForces Garbage Collection at the end of every cache cleanup.\n");
		System.exit(1);
	    }

	    if (clerkThreadPool != null) {
		try {
		    // A value such as "abc" or "12.5" throws NumberFormatException, so the default stays
		    // and the message in the catch block reports it.
		    c_clerkThreadPool = Integer.parseInt(clerkThreadPool);
		    System.out.println("ClerkThreadPool configured to " + c_clerkThreadPool + "\n");
		}
		catch (NumberFormatException e) {
		    System.out.println("Ignoring invalid argument to jsnmp.clerkThreadPool...using default: " + c_clerkThreadPool + "\n");
		}
	    }

	    if (bufferDelay != null) {
		try {
		    c_bufferDelay = Integer.parseInt(bufferDelay);
		    System.out.println("BufferDelay configured to " + c_bufferDelay + "\n");
		}
		catch (NumberFormatException e) {
		    System.out.println("Ignoring invalid argument to jsnmp.bufferDelay...using default: " + c_bufferDelay + "\n");
		}
	    }

	    if (cachePrunePeriod != null) {
		try {
		    c_cachePrunePeriod = Integer.parseInt(cachePrunePeriod);
		    System.out.println("CachePrunePeriod set to " + c_cachePrunePeriod + "\n");
		}
		catch (NumberFormatException e) {
		    System.out.println("Ignoring invalid argument to jsnmp.cachePrunePeriod...using default: " + c_cachePrunePeriod + "\n");
		}
	    }

	    if (expireFactor != null) {
		try {
		    c_cacheExpireFactor = Integer.parseInt(expireFactor);
		    System.out.println("CacheExpireFactor set to " + c_cacheExpireFactor + "\n");
		}
		catch (NumberFormatException e) {
		    System.out.println("Ignoring invalid argument to jsnmp.cacheExpireFactor...using default: " + c_cacheExpireFactor + "\n");
		}
	    }

	    if (expireFloor != null) {
		try {
		    c_cacheExpireFloor = Integer.parseInt(expireFloor);
		    System.out.println("CacheExpireFloor set to " + c_cacheExpireFloor + "\n");
		}
		catch (NumberFormatException e) {
		    System.out.println("Ignoring invalid argument to jsnmp.cacheExpireFloor...using default: " + c_cacheExpireFloor + "\n");
		}
	    }

	    // Presence alone turns this on, so -Djsnmp.forceGC=false still sets c_forceGC to true.
	    if (forceGCIfException != null) {
		c_forceGC = true;
		System.out.println("Will force Garbage Collection at end of every cache cleanup.\n");
	    }
	}    
    }

    // Not accessible outside the package.
    SnmpServiceConfiguration() {};

    /**
     * Zero is accepted; only a negative delay throws, and it leaves the old value in place.
     */
    public synchronized void setBufferDelay(int newDelay) {
	if (newDelay < 0)
	    throw new IllegalArgumentException("Negative value for buffer delay is invalid");
	else
	    SnmpServiceConfiguration.c_bufferDelay = newDelay;
    }

    public synchronized int getBufferDelay() {
	return SnmpServiceConfiguration.c_bufferDelay;
    }

    /**
     * Zero passes the check; a negative size throws IllegalArgumentException and keeps the old
     * value.
     */
    public synchronized void setClerkThreadPool(int newThreadPool) {
	if (newThreadPool < 0)
	    throw new IllegalArgumentException("Negative value for ClerkThreadPool is invalid");
	else
	    SnmpServiceConfiguration.c_clerkThreadPool = newThreadPool;
    }

    public synchronized int getClerkThreadPool() {
	return SnmpServiceConfiguration.c_clerkThreadPool;
    }

    /**
     * SnmpServiceLocalImpl.run reads this field before each sleep, so a new period takes effect
     * from the next cycle; for example, 10 gives a 10000 ms sleep.
     */
    synchronized void setCachePrunePeriod(int newPeriod) {
	if (newPeriod < 0)
	    throw new IllegalArgumentException("Negative value for CachePrunePeriod is invalid");
	else
	    SnmpServiceConfiguration.c_cachePrunePeriod = newPeriod;
    }

    synchronized int getCachePrunePeriod() {
	return SnmpServiceConfiguration.c_cachePrunePeriod;
    }

    /**
     * The lower bound here is 1, so 0 throws along with negatives, while the other setters accept
     * 0.
     */
    void setCacheExpireFactor(int factor) {
	if (factor < 1)
	    throw new IllegalArgumentException("ExpireFactor must be an integer greater than 0");
	else 
	    SnmpServiceConfiguration.c_cacheExpireFactor = factor;
    }

    int getCacheExpireFactor() {
	return SnmpServiceConfiguration.c_cacheExpireFactor;
    }

}
