package com.qualelio.services.protocol.snmp;

/**
 * Fields are implicitly public static final; POOL_NUM_THREADS is read from configuration when this
 * interface is initialised.
 */
interface SnmpClerk {
	// This constant used to identify the pool
	static final String POOL_NAME = "SnmpClerkPool";
	// Base thread priority for pool
	static final int POOL_THREAD_PRIORITY = Thread.NORM_PRIORITY;
	// Number of threads in pool
	static final int POOL_NUM_THREADS = SnmpServiceConfiguration.c_clerkThreadPool;
	/**
	 * Receives the var bind on success; the bad-shipment callback receives a reason code instead.
	 */
	public void receiveGoodShipment( SnmpVarBind tOrder );
	public void receiveBadShipment( int iReason );
}
