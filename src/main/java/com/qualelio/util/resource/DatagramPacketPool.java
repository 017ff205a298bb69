/*
 * Pools DatagramPacket objects, each with its own 1500-byte buffer, using ObjectPool's check-out
 * and check-in. main times checking out a batch, returning it and checking it out again, so the
 * second timing shows reuse rather than creation.
 */
package com.qualelio.util.resource;

import com.qualelio.util.Assert;

import java.net.DatagramPacket;

public class DatagramPacketPool extends ObjectPool
{
    public DatagramPacketPool(int packetSize) throws Exception
    {
        super( Class.forName("java.net.DatagramPacket") );
    }
    
    /**
     * Overridden because the base create builds objects with a no-argument constructor, which
     * DatagramPacket lacks; the length equals the buffer size, so a receive can use the whole
     * buffer.
     */
    protected Object create()
    {
        return new DatagramPacket( new byte[1500], 1500 );
    }
    
    public static void main(String args[])
    {
        try
        {
            ObjectPool objectPool = new DatagramPacketPool(1500);
            
            int cnt = 20;
            
            // The count is 20 unless the first argument parses as an int; input that does not
            // parse is ignored.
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
            
            DatagramPacket[] objs = new DatagramPacket[cnt];
            long l = System.currentTimeMillis();
            int i = 0;
            
            for (i = 0; i < cnt; i++)
            {
                objs[i] = (DatagramPacket) objectPool.checkOut();
                Assert.notNull(objs[i]);
            }
            
            long l2 = System.currentTimeMillis();
            
            System.out.println("Creation time for " + cnt + " objects: " + (l2 - l));
            
            for (i = 0; i < cnt; i++)
            {
                // Once every packet is returned the pool holds cnt packets, so the second loop
                // creates none.
                objectPool.checkIn(objs[i]);
            }
            
            l = System.currentTimeMillis();
            
            for (i = 0; i < cnt; i++)
            {
                objs[i] = (DatagramPacket) objectPool.checkOut();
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
