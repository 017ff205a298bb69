package com.qualelio.util.log;

public class SysInfo
{
    private static volatile ISysLog c_sysLog                       = null;
    
    static
    {
        // A default log is created at class load, so getLog is never null unless setLog(null) is
        // called.
        c_sysLog = new PrintStreamLog();
    }
    
    private SysInfo()
    {
    }
    
    public static ISysLog getLog()
    {
        return c_sysLog;
    }
    
    /**
     * Only the setter is synchronized. getLog reads the volatile field without locking, and so
     * sees the newest log.
     */
    public static synchronized void setLog(ISysLog sysLog)
    {
        c_sysLog = sysLog;
    }
}
