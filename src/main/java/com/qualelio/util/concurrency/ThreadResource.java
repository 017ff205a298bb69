package com.qualelio.util.concurrency;

import com.qualelio.util.BrowserHelper;
import com.qualelio.util.log.SysInfo;

import java.util.Hashtable;

/**
 * Manages named pools of ThreadResource threads that run queued
 * Runnable clients.
 */
public class ThreadResource extends Thread
{
	/**
	 * Pool name to ThreadPool; a Hashtable so lookups are synchronized.
	 */
	protected static Hashtable c_mapPools = new Hashtable();

	/**
	 * Allocate a new pool of threads for use with the ThreadResource class.
	 *
	 * @param sz_name name of the pool to create
	 * @param i_maxThreads maximum number of threads to allocate for this
	 *	 pool
	 * @param i_priority thread priority for threads in the pool
	 * @return returns true if pool was allocated, else false if it already
	 * exists
	 */
	synchronized static public boolean allocatePool(String sz_name, int i_maxThreads, int i_priority)
	{
		// Re-allocating an existing name is allowed only with identical settings; then it returns
		// false.
		ThreadPool pool = (ThreadPool) c_mapPools.get(sz_name);
		if (pool != null)
		{
			if (i_maxThreads != pool.m_iMaxThreads)
				throw new IllegalArgumentException("ThreadPool already exists with different max threads");
			if (i_priority != pool.m_iThreadPriority)
				throw new IllegalArgumentException("ThreadPool already exists with different thread priority");
			return(false);
		}
		pool = new ThreadPool(sz_name, i_maxThreads, i_priority);
		c_mapPools.put(sz_name, pool);
		return(true);
	}

	/**
	 * Allocate a thread resource to work the runnable logic supplied within
	 * the specified thread pool.
	 *
	 * @param sz_poolName name of the pool to allocate a resource for
	 * @param runnable runnable object to run in the allocated resource.
	 */
	static public void allocateResource(String sz_poolName, Runnable runnable)
	{
		ThreadPool pool = (ThreadPool) c_mapPools.get(sz_poolName);
		if (pool == null)
			throw new IllegalArgumentException("ThreadPool named " + sz_poolName + " does not exist");
		// The queue's lock covers queuing, the bound count's check and rise, and an idle thread's
		// giving up its slot, so no client is left without a thread and the maximum holds. A held
		// thread waits in remove() with that lock released.
		synchronized(pool.m_queueClients)
		{
			// The client is queued first, so a newly started thread always finds work.
			pool.m_queueClients.insert(runnable);
			// A new thread starts only while the bound count is below the maximum; otherwise a
			// running thread picks the client up later.
			if (pool.m_iMaxThreads != pool.m_iBoundResources)
			{
				Thread resource = new ThreadResource(pool);
				pool.m_iBoundResources++;
				resource.start();
			}
		}
	}

	/**
	 * Return next client to work from pool, or null if none available.
	 */
	protected static Runnable reportForMore(ThreadResource resource)
	{
		synchronized(resource.m_pool)
		{
			Runnable client = null;
			// Without holding, an idle thread gives up its slot and exits; the decrement happens
			// under the queue's lock, so allocateResource will start a replacement.
			if (!c_holdThreads)
			{
				synchronized(resource.m_pool.m_queueClients)
				{
					if (resource.m_pool.m_queueClients.size() > 0)
					{
						client = (Runnable) resource.m_pool.m_queueClients.remove();
					}
					else
						resource.m_pool.m_iBoundResources--;
				}
			}
			else
				client = (Runnable) resource.m_pool.m_queueClients.remove();
			return client;
		}
	}

	protected ThreadResource(ThreadPool pool)
	{
		// The name uses count plus one because the caller increments m_iBoundResources only after
		// construction.
		super("ThreadResource (" + pool.m_szPoolName + ") : " + (pool.m_iBoundResources + 1) + "/" + pool.m_iMaxThreads);
		
		// Threads are always held when the host environment is unknown; otherwise
		// reuse can be turned off with the outback.noReuseThreads property.
		if(BrowserHelper.getBrowser() != BrowserHelper.UNKNOWN)
			c_holdThreads = !Boolean.getBoolean("outback.noReuseThreads");
		else
			c_holdThreads = true;
		
		SysInfo.getLog().trace("ThreadResource creation. " + pool.m_szPoolName + " Bound Resources:" + (pool.m_iBoundResources + 1)
							+ " outback.reuseThreads: " + c_holdThreads);
		m_pool = pool;
		setPriority(pool.m_iThreadPriority);
	}

	protected static boolean c_holdThreads = true;
	protected ThreadPool m_pool;

	/**
	 * Runs clients until reportForMore returns null; one client's exception is logged and does not
	 * end the thread.
	 */
	public void run()
	{
		Runnable client = reportForMore(this);
		while(client != null)
		{
			try
			{
				client.run();
			}
			catch(Exception e)
			{
				SysInfo.getLog().printStackTrace(e);
				SysInfo.getLog().error("ThreadResource.run() : Caught Exception and aborting current execution");
			}
			client = reportForMore(this);
		}
	}
}
