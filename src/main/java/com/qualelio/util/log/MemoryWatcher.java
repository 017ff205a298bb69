/*
 * Logs the JVM's total and free memory at fixed intervals through the log returned by
 * SysInfo.getLog. run loops without end, so it belongs on its own thread.
 */
package com.qualelio.util.log;

import com.qualelio.util.Assert;

public class MemoryWatcher implements Runnable
{
    private int m_traceLevel                        = ISysLog.DEBUG;
    private int m_pause                             = 5000;
    
    public MemoryWatcher()
    {
    }
    
    public MemoryWatcher(int traceLevel, int pause)
    {
        // Only the six defined levels and a positive pause are accepted; the default constructor
        // keeps DEBUG and a 5000 ms pause.
        Assert.isTrue(traceLevel == ISysLog.NONE ||
                      traceLevel == ISysLog.ERROR ||
                      traceLevel == ISysLog.WARNING ||
                      traceLevel == ISysLog.INFO ||
                      traceLevel == ISysLog.DEBUG ||
                      traceLevel == ISysLog.TRACE, "Invalid traceLevel");
        Assert.isTrue(pause > 0, "Invalid pause");
        m_traceLevel = traceLevel;
        m_pause = pause;
    }
    
    public void run()
    {
        String sLogEntry = "";
        
        while(true)
        {
            try
            {
                // sleep is static and pauses the current thread; an interrupt only ends the pause
                // early, and the loop carries on.
                Thread.currentThread().sleep(m_pause);
            }
            catch(InterruptedException e)
            {            
            }
            
            sLogEntry = "Total Memory, " + Runtime.getRuntime().totalMemory() + ", " +
                        "Free Memory, " + Runtime.getRuntime().freeMemory();
            
            SysInfo.getLog().log(m_traceLevel, sLogEntry);
        }
    }
}
