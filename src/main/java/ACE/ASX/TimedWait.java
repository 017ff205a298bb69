package ACE.ASX;

/**
  * This class implements some wait and signaling strategies.
  *
  * Caution: <code>timedWait</code> and <code>signal/broadcast</code> MUST be called for the same object
  * within the same synchronized context.
  */
public abstract class TimedWait 
{
  /**
   * Uses this object itself as the monitor, so callers must hold this object's lock.
   */
  public TimedWait ()
  {
    object_ = this;
  }
  
  public TimedWait ( Object object )
  {
    object_ = object;
  }


  /**
    * Template method for condition that will be waited upon.
    */
  public abstract boolean condition();

  /**
    * Do a normal wait.  Refuses to exit until condition() returns true.
    */
  public final void timedWait() throws InterruptedException
  {
    
    while ( !condition() )
    {
      // Throws IllegalMonitorStateException unless the caller holds object_'s lock. The loop
      // re-checks condition() after spurious or unrelated wakeups.
      object_.wait();
    }
  }
  
  /**
    * Wait until condition() returns true, for at most tv amount of time.
    * Throws TimeoutException if the time runs out first.
    */
  public final void timedWait( TimeValue tv ) throws InterruptedException, TimeoutException
  {
    long startTime;
    long elapsedTime;
    long remainingTime;

    // If condition() already holds, returns at once without waiting, even for a zero timeout.
    if ( !condition() )
    {
      startTime = System.currentTimeMillis();
      remainingTime = tv.getMilliTime();
      
      while ( true )
      {
        // wait(0) would block with no time limit, so a zero timeout fails at once.
        if ( remainingTime <= 0 )
        {
          throw new TimeoutException();
        }
        object_.wait( remainingTime );
        
        if ( condition() ) 
        {
          return; // successful completion.
        }
        else
        {        
          elapsedTime = System.currentTimeMillis() - startTime;
          
          if ( elapsedTime >= tv.getMilliTime() )
          {
            throw new TimeoutException();
          }
          else
          {
            // Example: 1000 ms allowed and 300 elapsed means waiting 700 more. This value always
            // stays positive.
            remainingTime = tv.getMilliTime() - elapsedTime;
          }
        }
      }
    }
  }
  
  /**
    * Signal that condition may have changed.  Wakes one thread waiting on object_.
    */
  public final void signal()
  {
    object_.notify();
  }
  
  /**
    * Broadcast that condition may have changed.  Wakes all threads waiting on object_.
    */
  public final void broadcast()
  {
    object_.notifyAll();
  }

  protected Object object_;
}
