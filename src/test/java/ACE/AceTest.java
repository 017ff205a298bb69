/*
 * Checks the timed acquire of Mutex and Semaphore against real elapsed time, and how
 * OS.createStringArray splits a string.
 */
package ACE;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import ACE.ASX.TimeValue;
import ACE.ASX.TimeoutException;
import ACE.Concurrency.Mutex;
import ACE.Concurrency.Semaphore;
import ACE.OS.OS;

class AceTest
{
	@Test
	void timedMutexAcquireTimesOutWhileHeld() throws Exception
	{
		Mutex mutex = new Mutex();
		mutex.acquire();
		long start = System.currentTimeMillis();
		// The mutex is already held, so a 200 ms wait must fail with TimeoutException and take at
		// least those 200 ms.
		TimeoutException e = assertThrows(TimeoutException.class, () -> mutex.acquire(new TimeValue(200)));
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertNotNull(e.getMessage());
		// A zero timeout must fail too, and the three-second guard stops the test if it would wait
		// forever instead.
		assertTimeoutPreemptively(Duration.ofSeconds(3), () -> assertThrows(TimeoutException.class, () -> mutex.acquire(new TimeValue(0))));
		// Another thread releases after 100 ms, well inside the 3000 ms the next acquire allows.
		Thread releaser = new Thread(() -> { sleep(100); mutex.release(); });
		releaser.start();
		mutex.acquire(new TimeValue(3000));
		releaser.join();
	}

	@Test
	void timedSemaphoreAcquireWaitsForAPermit() throws Exception
	{
		Semaphore semaphore = new Semaphore(1);
		semaphore.acquire(new TimeValue(100));
		assertThrows(TimeoutException.class, () -> semaphore.acquire(new TimeValue(100)));
		semaphore.release();
		semaphore.acquire(new TimeValue(100));
	}

	@Test
	void createStringArraySkipsEmptyFields()
	{
		assertArrayEquals(new String[] { "a", "b", "c" }, OS.createStringArray("a,b,,c,", ","));
		// Empty fields are dropped, and a string of nothing but separators gives null, not an
		// empty array.
		assertNull(OS.createStringArray(",,", ","));
	}

	private static void sleep(long ms)
	{
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}
}
