package com.qualelio.util.time;

import com.qualelio.util.ds.Pair;
import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.SysInfo;

/**
 * Polling timer: each pass, about every 500 ms, fires every entry whose wakeup time has passed and
 * keeps the rest, so a callback can run up to one sleep period late.
 */
public class Countdown implements Runnable {
protected static final int DEFAULT_SLEEP_TIME = 500;
protected Queue     m_incoming    = new Queue (100, 50);
protected Object[]  m_objsManaging = new Object[0];

//-----------------------------------------------------------------------------
public void
countdown (ICountdownNotification notification, Object model, long cMillisTillWakeup) {
  // Entry shape is Pair(Long wakeupMillis, Pair(notification, model)); run() casts back in exactly
  // this layout.
  m_incoming.insert (new Pair (
    new Long (System.currentTimeMillis () + cMillisTillWakeup),
      new Pair (notification, model )
       ));
  }

//-----------------------------------------------------------------------------
public void
run () {
Pair incomingPair, restoredPair;
Object objsIncoming[], newContained[];
int nRemaining, i;
  while (true) {
    if (m_incoming.size () > 0)
      objsIncoming = m_incoming.removeAll ();
    else
      objsIncoming = new Object [0];

    // Now examine all our contained items plus all the incoming items
    newContained    = new Object [objsIncoming.length + m_objsManaging.length];
    nRemaining      = 0;
    long cMillisNow = System.currentTimeMillis ();

    // First do the incoming list...
    for (i = 0; i < objsIncoming.length; i++) {
      incomingPair = (Pair) objsIncoming [i];
      // Strictly less than, so an entry due at exactly cMillisNow waits one more pass; a zero
      // delay therefore fires on the next pass.
      if (((Long)incomingPair.first).longValue () < cMillisNow) {
        // Wakeup due: callback
        restoredPair = (Pair) incomingPair.second;
        ((ICountdownNotification)restoredPair.first).countdownTrigger (restoredPair.second);
        }
      else {
        // Not due yet: just remember
        newContained [nRemaining++] = objsIncoming [i];
        }
      } // end for

    // Now our contained list...
    for (i = 0; i < m_objsManaging.length; i++) {
      incomingPair = (Pair) m_objsManaging [i];
      if (((Long)incomingPair.first).longValue () < cMillisNow) {
        // Wakeup due: callback
        restoredPair = (Pair) incomingPair.second;
        ((ICountdownNotification)restoredPair.first).countdownTrigger (restoredPair.second);
        }
      else {
        // Not due yet: just remember
        newContained [nRemaining++] = m_objsManaging [i];
        }
      } // end for

    // Store the new contained list
    m_objsManaging = new Object [nRemaining];
    // Only run() touches m_objsManaging; incoming work goes through m_incoming, so callers never
    // see this array.
    System.arraycopy (newContained, 0, m_objsManaging, 0, nRemaining);

    // Sleep before the next pass
    try { Thread.currentThread ().sleep (DEFAULT_SLEEP_TIME);
    } catch (InterruptedException ie) {
      // The interrupt is logged and otherwise ignored, so this loop never ends.
      SysInfo.getLog ().warning ("Countdown.run() : Interrupted but continuing");
      }
    } // end while forever
  }

//-----------------------------------------------------------------------------
} // end class Countdown
