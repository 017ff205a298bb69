/*
 * Condition for Mutex that holds only while the lock is not marked in use; Mutex sets and clears
 * the flag.
 */
package ACE.Concurrency;

import ACE.ASX.TimedWait;

class TimedWaitMAdapter extends TimedWait{

    TimedWaitMAdapter(Object monitor){

	super(monitor);
    }
    
    public boolean condition(){

	return inUse_ ? false : true;
    }

    public void inUse(boolean inUse){

	inUse_ = inUse;
    }

    private boolean inUse_ = false;
}
