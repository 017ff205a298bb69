/*
 * Keeps idle objects on a stack for reuse: checkOut pops the most recently returned one or, if
 * none is idle, builds one with create, and checkIn pushes one back. loadObjects fills the pool
 * ahead of demand. Subclasses change how objects are built by overriding create, whose default
 * calls the given class's no-argument constructor by reflection. main times a batch of Vector
 * check-outs before and after the batch is returned.
 */
package com.qualelio.util.resource;

import com.qualelio.util.Assert;

import java.util.Vector;

public class ObjectPool
{
    private Class           m_class;
    /**
     * Holds only idle objects; checked-out ones are not tracked, so their number is neither
     * limited nor counted.
     */
    private Vector          m_pool;
    
    public ObjectPool(Class objectClass)
    {
        m_class = objectClass;
        m_pool  = new Vector();
    }
    
    public synchronized Object checkOut()
    {
        Object object = null;
        
        int size = m_pool.size();
        
        if (size > 0)
        {            
            // Taking the last element gives last-in, first-out order and shifts no other elements.
            object = m_pool.elementAt(size - 1);
            m_pool.removeElementAt(size - 1);
        }
        else
        {
            object = create();
        }
        
        Assert.notNull(object, "obj null");
        
        return object;
    }
    
    public synchronized void checkIn(Object object)
    {
        // An object checked in twice sits in the pool twice and can be handed to two callers.
        m_pool.addElement(object);
    }
    
    public synchronized void loadObjects( int initialNumObjects )
    {
        Object objectToLoad = null;
        
        // A count of zero or less adds nothing.
        for ( int i = 0; i < initialNumObjects; i++ )
        {
            objectToLoad = create();
            m_pool.addElement( objectToLoad );
        }
    }
    
    /**
     * Synchronized like checkOut, so a clear cannot empty the pool between its size check and its
     * take.
     */
    public synchronized void clear()
    {
        m_pool.removeAllElements();
    }
    
    public int getSize()
    {
        // Reads without the lock and counts idle objects only.
        return m_pool.size();
    }
    
    protected Object create()
    {
        Assert.notNull(m_class, "m_class null");
        
        Object obj = null;
        
        try
        {
            // Any exception from reflection is swallowed and null is returned, which the assertion
            // in checkOut then checks.
            obj = m_class.newInstance();
        }
        catch(Exception e)
        {            
        }
        
        return obj;
    }       
    
    public static void main(String args[])
    {
        try
        {
            ObjectPool objectPool = new ObjectPool(Class.forName("java.util.Vector"));
            
            int cnt = 20;
            
            if (args.length > 0)
            {
                try
                {
                    int i = Integer.parseInt(args[0]);
                    cnt = i;
                }
                catch(NumberFormatException e)
                {
                }
            }
            
            Vector[] objs = new Vector[cnt];
            long l = System.currentTimeMillis();
            int i = 0;
            
            for (i = 0; i < cnt; i++)
            {
                objs[i] = (Vector) objectPool.checkOut();
                Assert.notNull(objs[i]);
            }
            
            long l2 = System.currentTimeMillis();
            
            System.out.println("Creation time for " + cnt + " objects: " + (l2 - l));
            
            for (i = 0; i < cnt; i++)
            {
                objectPool.checkIn(objs[i]);
            }
            
            l = System.currentTimeMillis();
            
            for (i = 0; i < cnt; i++)
            {
                objs[i] = (Vector) objectPool.checkOut();
                Assert.notNull(objs[i]);
            }            
            
            l2 = System.currentTimeMillis();
            
            System.out.println("Creation time for " + cnt + " objects: " + (l2 - l));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }   
}
