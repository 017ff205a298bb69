package com.qualelio.util.log;

import com.qualelio.util.Assert;
import com.qualelio.util.BrowserHelper;

import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;

/**
* Abstract implementation of the ISysLog interface and a base for other implementations.
*/
public abstract class BaseLog implements ISysLog
{
    //////////////////////////////////////////
    // Static variables                                                                                              //
    //////////////////////////////////////////
    protected static String[] c_levelStrings                    = new String[NUM_LEVELS];
    protected static long c_timeCounter                         = 0;
    protected static Date c_date                                = new Date();

    static
    {
        // Each level constant indexes its own slot, so the array size NUM_LEVELS must exceed the
        // highest constant.
        c_levelStrings[NONE] = "NONE";
        c_levelStrings[ERROR] = "ERROR";
        c_levelStrings[WARNING] = "WARNING";
        c_levelStrings[INFO] = "INFO";
        c_levelStrings[DEBUG] = "DEBUG";
        c_levelStrings[TRACE] = "TRACE";
    }
    
    //////////////////////////////////////////
    // Instance variables                                                                                            //
    //////////////////////////////////////////
    protected int m_iOptions                                = 0;
    protected int m_level                                   = DEFAULT;

    // By default we'll just print out the trace messages... This stream
    // may be replaced with another, if you like.
    protected PrintStream m_printStream                     = System.out;

    // Hashtable used for level string/int lookups
    protected Hashtable hTable;
    
    //////////////////////////////////////////
    // Constructors and finalizers                                                                           //
    //////////////////////////////////////////

    /**
    * Constructor should only be called by subclass implementations.
    */
    public BaseLog()
    {
        // The three arrays are parallel and indexed by level, so each needs NUM_LEVELS entries in
        // the same order as the level constants.
        String arrayInt[]    = { "0",       "1",     "2",       "3",     "4",      "5"     } ;
        String arrayShort[]  = { "n",       "e",     "w",       "i",     "d",      "t"     } ;
        String arrayFull[]   = { "none",    "error", "warn",    "info",  "debug",  "trace" } ;

        // Three keys per level give 18 entries for 6 levels; the capacity of 24 leaves room for
        // them.
        hTable = new Hashtable(arrayInt.length * 4); // Allow for expansion, if necesseary
        Integer i;
        // Level names, short letters and digit strings all map to the same Integer, so "w", "warn"
        // and "2" each select WARNING.
        for (int index = 0; index < NUM_LEVELS; index++ )
        {
            i = new Integer(index);
            hTable.put(arrayInt[index],   i);
            hTable.put(arrayShort[index], i);
            hTable.put(arrayFull[index],  i);
        }
        
        // Read our property and set the level as appropriate
        if (BrowserHelper.getBrowser() == BrowserHelper.NETSCAPE) // Netscape
            netscape.security.PrivilegeManager.enablePrivilege("UniversalPropertyRead");
        else if (BrowserHelper.getBrowser() == BrowserHelper.MICROSOFT) // Microsoft
            com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.PROPERTY);
        
        // The property is read only in the stand-alone case; under either browser the level stays
        // at DEFAULT.
        if (BrowserHelper.getBrowser() == BrowserHelper.NOTINBROWSER) // stand-alone application
        {
            String sLevel = System.getProperty("outback.trace");
            
            if (sLevel != null)
            {
                try
                {
                    // An unknown name makes get return null, so intValue throws and the catch
                    // below keeps DEFAULT.
                    m_level = ((Integer) hTable.get(sLevel)).intValue();
                    System.out.println("Trace level set to " + c_levelStrings[m_level]);
                }
                catch(Exception e)
                {
                    System.out.println("Invalid trace level '" + sLevel + "' - Setting to default (" + c_levelStrings[DEFAULT] + ")");
                }
            }
        }
    }

    //////////////////////////////////////////
    // Instance methods                                                                                              //
    //////////////////////////////////////////
    
    /**
    * This method will set the debug flag according to the level requested.
    * If the level is outside the range between NONE and TRACE (inclusive) then
    * the assertion fails.
    *
    * @param     level The level you would like to be set. These include
    *                  NONE, ERROR, WARNING, INFO, DEBUG and TRACE.
    */
    public final synchronized void setLevel(int level) throws IllegalArgumentException
    {
        // This goes through the global log from SysInfo, not through this instance, so it prints
        // only if that log is at TRACE.
        SysInfo.getLog().trace("setLevel(level): level = " + level);
        // Accepts 0 up to NUM_LEVELS - 1, which is NONE through TRACE.
        Assert.notFalse(level >= NONE && level < NUM_LEVELS, "BAD INT LEVEL");
        m_level = level;
        // Logged at NONE so the change is printed at every level, because NONE is never above the
        // current level.
        SysInfo.getLog().log(NONE, "SysInfo Log level set to " + c_levelStrings[m_level]);
    }

    /**
    * This method will set the debug flag according to the level requested.
    * If the level is not a known level name then the assertion fails.
    *
    * @param     level The level you would like to be set. These include
    *                  NONE, ERROR, WARNING, INFO, DEBUG and TRACE.
    */
    public final synchronized void setLevel(String level) throws IllegalArgumentException
    {
        // The name is trimmed and lowercased before lookup, so " WARN " matches "warn". A null
        // level throws before the assertion runs.
        String slevel = level.trim().toLowerCase();
        Assert.notFalse(hTable.containsKey(slevel), "BAD STRING LEVEL");
        setLevel( ((Integer) hTable.get(slevel)).intValue() );
    }

    /**
    * Return the debug setting of the system.
    *
    * @return The debug level. This will return one of NONE, ERROR, WARNING,
    *         INFO, DEBUG or TRACE.
    */
    public final synchronized int getLevel()
    {
        return m_level;
    }

    /**
    * Simple inline method to send out an error log/trace message to the output
    * stream.
    *
    * @param     object The traces message you wish to send to the log.
    */
    public final void error(Object object) {
        log(ERROR, object);
    }

    /**
    * Simple inline method to send out an warning log/trace message to the output
    * stream.
    *
    * @param     object The traces message you wish to send to the log.
    */
    public final void warning(Object object) {
        log(WARNING, object);
    }

    /**
    * Simple inline method to send out a debug log/trace message to the output
    * stream.
    *
    * @param     object The log message you wish to send to the stream.
    */
    public final void debug(Object object) {
        log(DEBUG, object);
    }

    /**
    * Simple inline method to send out an info log/trace message to the output
    * stream.
    *
    * @param     object The traces message you wish to send to the log.
    */
    public final void info(Object object) {
        log(INFO, object);
    }

    /**
    * Simple inline method to send out a trace log/trace message to the output
    * stream.
    *
    * @param     object The trace message you wish to send to the stream.
    */
    public final void trace(Object object) {
        log(TRACE, object);
    }
    // trace

    /**
    * Basic logging method that will send a trace or log output to the printStream
    * selected for this class.
    *
    * @param     object     The object that will sent to the log,
    * @param     log_level  The level to write the object at.
    */
    public abstract void log(int log_level, Object object);
    
    /**
    * Basic trace method that will send a stack trace method to the printStream
    * selected for this exception.
    *
    * @param     e The exception object you would like to trace.
    */
    public abstract void printStackTrace(Exception e);
} // class BaseLog
