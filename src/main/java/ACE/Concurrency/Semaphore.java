/*
 * Counting semaphore over an adapter monitored by this object: the constructor sets the permit
 * count, acquire waits through it then decrements, and release increments then signals.
 */
package ACE.Concurrency;

import ACE.ASX.TimeValue;
import ACE.ASX.TimeoutException;

public class Semaphore{

    public Semaphore(int count){

	monitor_.count(count);
    }

    public synchronized void acquire() 
	throws InterruptedException{

	monitor_.timedWait();
	monitor_.decrement();
    }
    
    public synchronized void acquire(TimeValue timeout) 
	throws TimeoutException, 
	       InterruptedException{

	monitor_.timedWait(timeout);
	monitor_.decrement();	
    }
    
    public synchronized void release(){

	monitor_.increment();
	monitor_.signal();
    }

    private TimedWaitSAdapter monitor_ = null;

    {
	monitor_ = new TimedWaitSAdapter(this);
    }
}
