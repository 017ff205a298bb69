/*
 * Exclusive lock whose state lives in an adapter monitored by this object: acquire waits through
 * it, optionally with a timeout, then marks the lock in use; release clears the flag and signals.
 */
package ACE.Concurrency;

import ACE.ASX.TimeValue;
import ACE.ASX.TimeoutException;

public class Mutex{

    public synchronized void acquire() 
	throws InterruptedException{

	monitor_.timedWait();
	monitor_.inUse(true);
    }
    
    public synchronized void acquire(TimeValue timeout) 
	throws TimeoutException, 
	       InterruptedException{

	monitor_.timedWait(timeout);
	monitor_.inUse(true);
    }
    
    public synchronized void release(){

	monitor_.inUse(false);
	monitor_.signal();
    }

    private TimedWaitMAdapter monitor_ = null;

    {
	monitor_ = new TimedWaitMAdapter(this);
    }
}
