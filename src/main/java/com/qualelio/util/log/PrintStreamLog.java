/*
 * Writes log entries as lines to a PrintStream, System.out unless another is given. Each line
 * holds a date, a sequence number shared by every instance, the thread name and the message.
 */
package com.qualelio.util.log;

import java.io.PrintStream;

public class PrintStreamLog extends BaseLog
{
    public PrintStreamLog(PrintStream out)
    {
        super();        
        m_printStream   = out;
    }
    
    public PrintStreamLog()
    {
        this(System.out);    
    }

    public final synchronized void setPrintStream( PrintStream printStream ){
        this.m_printStream = printStream;
    }
    public PrintStream getPrintStream()
    {
        return m_printStream;
    }
    
    public final synchronized void log(int level, Object object)
    {
        // An entry passes when its level is at or below the current one: at WARNING (2), ERROR and
        // WARNING print, and INFO (3) does not.
        if (m_level >= NONE && level <= m_level)
        {
            String datestamp;
            long counter;
            // The date object and the counter are static, so they are updated under the class lock
            // rather than only this instance's lock.
            synchronized (this.getClass())
            {
                c_date.setTime( System.currentTimeMillis() );
                datestamp = c_date.toString();
                counter = ++c_timeCounter;
            }
            m_printStream.println(datestamp + ", " + counter + ", " + Thread.currentThread().getName()
                                  + ", " + object.toString());
        }
    } // log

    public final synchronized void printStackTrace(Exception e) {
        String datestamp;
        synchronized (this.getClass()) {
            c_date.setTime( System.currentTimeMillis() );
            datestamp = c_date.toString();
        }
        m_printStream.println( "*** " + datestamp );
        e.printStackTrace(m_printStream);
    }
    
} // class PrintStreamLog
