package com.qualelio.util.concurrency;

import com.qualelio.util.ds.Queue;

/**
 * Named pool settings and the queue of clients waiting for a thread.
 */
class ThreadPool
{
	ThreadPool(String sz_name, int i_maxThreads, int i_priority)
	{
		m_szPoolName = sz_name;
		m_iMaxThreads = i_maxThreads;
		m_iThreadPriority = i_priority;
	}

	/**
	 * Clients wait here in FIFO order; starts at 10 slots and grows by 10.
	 */
	Queue m_queueClients = new Queue(10,10);
	String m_szPoolName;
	int m_iMaxThreads;
	/**
	 * Count of running ThreadResource threads, kept at or below m_iMaxThreads.
	 */
	int m_iBoundResources;
	int m_iThreadPriority;
}
