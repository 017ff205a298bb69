/*
 * Condition for Semaphore that holds only while the count is positive; Semaphore sets the count
 * and moves it up or down by one.
 */
package ACE.Concurrency;

import ACE.ASX.TimedWait;

class TimedWaitSAdapter extends TimedWait{

    TimedWaitSAdapter(Object monitor){

	super(monitor);
    }
    
    public boolean condition(){

	return count_ <= 0 ? false : true;
    }

    public void increment(){

	count_ ++;
    }
    
    public void decrement(){

	count_ --;
    }
    
    public void count(int count){

	count_ = count;
    }

    private int count_;
}
