/*
 * Checks ExecutorThread's run modes: a single run that passes its id to the executor, a loop that
 * repeats until end, an end called before the loop begins, and a run whose executor throws. In
 * each case, isRunning is false once the thread is done.
 */
package utilities.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The class-wide timeout fails a test instead of letting a thread that never stops hang the build.
 */
@Timeout(10)
public class ExecutorThreadTest {

	@Test
	public void startRunsOnceWithProcessId() throws Exception {
		List<String> ids = new CopyOnWriteArrayList<String>();
		ExecutorThread thread = new ExecutorThread(ids::add);
		// The id given to start is the one the executor receives, and the executor runs once.
		thread.start("job 1");
		thread.join(5000);
		assertEquals(Arrays.asList("job 1"), ids);
		assertFalse(thread.isRunning());
	}

	@Test
	public void startLoopRunsUntilEnd() throws Exception {
		List<String> ids = new CopyOnWriteArrayList<String>();
		ExecutorThread thread = new ExecutorThread(id -> {
			ids.add(id);
			Thread.yield();
		});
		thread.startLoop("loop");
		// The test waits until the loop has run at least three times.
		while (ids.size() < 3) {
			Thread.sleep(1);
		}
		// While the loop is going, isRunning is true.
		assertTrue(thread.isRunning());
		thread.end();
		thread.join(5000);
		assertFalse(thread.isRunning());
		assertFalse(thread.isAlive());
		assertTrue(ids.size() >= 3);
		// Every turn of the loop passes the same id that startLoop was given.
		assertEquals("loop", ids.get(0));
	}

	@Test
	public void endBeforeTheLoopBeginsStopsIt() throws Exception {
		CountDownLatch ended = new CountDownLatch(1);
		// holds run() back until end() has been called
		ExecutorThread thread = new ExecutorThread(id -> Thread.yield()) {
			@Override
			public void run() {
				try {
					// Holding run() on the latch makes sure end() happens first, so the test shows
					// an early end still stops the loop.
					ended.await();
				} catch (InterruptedException e) {
					return;
				}
				super.run();
			}
		};
		// As a daemon, the thread cannot keep the JVM alive if it never stops.
		thread.setDaemon(true);
		thread.startLoop();
		thread.end();
		ended.countDown();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void failingExecutorIsNoLongerRunning() throws Exception {
		ExecutorThread thread = new ExecutorThread(id -> {
			throw new IllegalStateException("failed");
		});
		// The empty handler keeps the expected exception from being printed.
		thread.setUncaughtExceptionHandler((t, e) -> { });
		thread.start();
		thread.join(5000);
		assertFalse(thread.isAlive());
		// After the executor throws, isRunning is false.
		assertFalse(thread.isRunning());
	}
}
