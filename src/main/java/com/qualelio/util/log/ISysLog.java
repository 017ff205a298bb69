/*
 * Declares the logging contract: integer severity levels from NONE (0) to TRACE (5), a default of
 * WARNING, setting the level by number or by name, one output method per level and a general log
 * call.
 */
package com.qualelio.util.log;

public interface ISysLog
{
    /**
     * Levels run from 0 to 5, so this count is 6 and must stay one above the highest level.
     */
    public static final int NUM_LEVELS		= 6; // Needs to bump if levels added

    public static final int DEFAULT			= ISysLog.WARNING;
    
    public static final int NONE            = 0; // No output
    public static final int ERROR           = 1;
    public static final int WARNING         = 2;
    public static final int INFO            = 3;
    public static final int DEBUG           = 4;
    public static final int TRACE           = 5;

    public void setLevel(int level) throws IllegalArgumentException;
    public void setLevel(String level) throws IllegalArgumentException;
    public int getLevel();
    
    public void log(int level, Object object);
    
    public void error(Object object);
    public void warning(Object object);
    public void info(Object object);
    public void debug(Object object);
    public void trace(Object object);
    public void printStackTrace(Exception e);
    
} // interface ISysLog
