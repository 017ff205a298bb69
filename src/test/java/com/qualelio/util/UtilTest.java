/*
 * Exercises the utility classes. It covers Countdown's delayed callback, Queue's ordering as it
 * grows and wraps, waking a blocked remove, reuse in ObjectPool and DatagramPacketPool, and
 * PrintStreamLog's level filter.
 */
package com.qualelio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.qualelio.util.ds.Queue;
import com.qualelio.util.log.ISysLog;
import com.qualelio.util.log.PrintStreamLog;
import com.qualelio.util.resource.DatagramPacketPool;
import com.qualelio.util.resource.ObjectPool;
import com.qualelio.util.time.Countdown;

class UtilTest
{
	@Test
	void countdownCallsBackAfterItsDelay() throws Exception
	{
		Countdown countdown = new Countdown();
		// Countdown does its work in run, so it gets its own daemon thread before any countdown
		// call. The daemon flag keeps that thread from holding the JVM open.
		Thread thread = new Thread(countdown);
		thread.setDaemon(true);
		thread.start();
		LinkedBlockingQueue<Object> fired = new LinkedBlockingQueue<>();
		long start = System.currentTimeMillis();
		// The callback receives the given object, and the check at 338 requires that at least 300
		// ms have passed first.
		countdown.countdown(fired::add, "request 7", 300);
		assertEquals("request 7", fired.poll(3, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - start >= 300, "fired before its delay");
	}

	@Test
	void queueKeepsOrderWhileItGrowsAndWraps()
	{
		// With such small sizes, the three inserts make the queue grow, and the inserts after two
		// removes wrap around.
		Queue queue = new Queue(2, 2);
		queue.insert("b");
		queue.insert("c");
		queue.insert("d");
		queue.insertFront("a");
		assertEquals(4, queue.size());
		assertEquals("a", queue.remove());
		assertEquals("b", queue.remove());
		queue.insert("e");
		queue.insert("f");
		// removeAll returns the items in queue order and leaves the queue empty.
		assertArrayEquals(new Object[] { "c", "d", "e", "f" }, queue.removeAll());
		assertEquals(0, queue.size());
	}

	@Test
	void oneInsertWakesARemoveThatWaitsBehindAPeek() throws Exception
	{
		Queue queue = new Queue(2, 2);
		LinkedBlockingQueue<Object> removed = new LinkedBlockingQueue<>();
		// On an empty queue both peek and remove block. The test requires that one insert wakes
		// the remover even though the peeker is waiting on the same queue.
		Thread peeker = new Thread(queue::peek);
		Thread remover = new Thread(() -> removed.add(queue.remove()));
		peeker.setDaemon(true);
		remover.setDaemon(true);
		peeker.start();
		while (peeker.getState() != Thread.State.WAITING) Thread.sleep(10);
		remover.start();
		while (remover.getState() != Thread.State.WAITING) Thread.sleep(10);
		queue.insert("x");
		assertEquals("x", removed.poll(3, TimeUnit.SECONDS));
	}

	@Test
	void poolsHandOutAndTakeBack() throws Exception
	{
		ObjectPool pool = new ObjectPool(Vector.class);
		Object first = pool.checkOut();
		assertTrue(first instanceof Vector);
		// After checkIn, the pool holds one idle object, which the next checkOut hands back. The
		// checkOut after that finds the pool empty and creates a new Vector.
		pool.checkIn(first);
		assertEquals(1, pool.getSize());
		assertSame(first, pool.checkOut());
		assertNotSame(first, pool.checkOut());

		DatagramPacketPool packets = new DatagramPacketPool(1500);
		DatagramPacket packet = (DatagramPacket) packets.checkOut();
		// Each pooled packet is created with a 1500-byte length.
		assertEquals(1500, packet.getLength());
		packets.checkIn(packet);
		assertSame(packet, packets.checkOut());
	}

	@Test
	void logLevelFiltersMessages()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStreamLog log = new PrintStreamLog(new PrintStream(out, true));
		// The level name is trimmed before matching, so " WARN " sets WARNING. At that level,
		// error and warning messages print, while info and trace are dropped.
		log.setLevel(" WARN ");
		assertEquals(ISysLog.WARNING, log.getLevel());
		log.error("disk gone");
		log.warning("disk slow");
		log.info("disk fine");
		log.trace("disk traced");
		String text = out.toString();
		assertTrue(text.contains("disk gone") && text.contains("disk slow"));
		assertFalse(text.contains("disk fine") || text.contains("disk traced"));
		// Neither an unknown name nor a number at NUM_LEVELS is accepted. Both throw and leave the
		// level at WARNING.
		assertThrows(IllegalArgumentException.class, () -> log.setLevel("loud"));
		assertThrows(IllegalArgumentException.class, () -> log.setLevel(ISysLog.NUM_LEVELS));
		assertEquals(ISysLog.WARNING, log.getLevel());
	}
}
