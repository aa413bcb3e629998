/*
 * Runs each task of a list in turn, and for each submits numRequests runnables to a new fixed-size
 * thread pool, holding them on a start latch until all are queued and waiting on an end latch
 * until they finish. Each runnable calls the task through a TaskWrapper, so timings and errors
 * land in that task's CallStats. A shared volatile bailout flag, set on the first
 * BailoutException, makes later runnables and later tasks return without running.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;
import com.mironix.vtest.util.DateTimeUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The FixedThreadPool executor executes each task in parallel.
 * The degree of parallelism is set by the threadPoolSize property.
 * 
 * 
 * NOTE: FixedThreadPoolExecutor requires that there be no state stored in Tasks. Tasks must be thread
 * safe. All state must be stored in the calling context, eg. context.state. Then the Task can operate
 * in a threaded environment.
 *
 */
public class FixedThreadPoolExecutor extends BaseTaskExecutor {
	private final static Logger logger = Logger.getLogger(FixedThreadPoolExecutor.class);
	
	/**
	 * Reset to zero at the start of each task; numbers the requests for the logModulo progress
	 * lines.
	 */
	private final AtomicInteger requestCount = new AtomicInteger();
	/**
	 * Never reset, so the counts logged after each task are totals since this executor was
	 * created.
	 */
	private final AtomicInteger totalRequestCount = new AtomicInteger();
	private final AtomicInteger executedRequestCount = new AtomicInteger();
	
	// count of tasks that were not executed because of bailout
	private final AtomicInteger bailoutCount = new AtomicInteger();
	/**
	 * Time of the previous progress line; -1 means none yet, so the first line shows no interval.
	 */
	private long lastTimestamp = -1;
	/**
	 * Milliseconds each runnable sleeps before waiting on the start latch; zero or less skips the
	 * sleep.
	 */
	private long rampupTime;
	
	public FixedThreadPoolExecutor() {
	}
	
	/**
	 * Execute all of the tasks sequentially. This may include iterating them numRequests times.
	 */
	@Override
	public void execute(List<Task> tasks, CallStatsManager cmanager) throws Exception {
		int iteration = 1;
		// Prints the settings only on the first call, guarded by the init flag.
		report();
		for (Task task : tasks) {
			execute(task, cmanager, iteration);
		}
	}
	private void execute(Task task, CallStatsManager cmanager, int iteration) throws Exception {
		// After any bailout, remaining tasks are skipped entirely, including their init and stats
		// entry.
		if (bailedOut ) return;
		requestCount.getAndSet(0);
		info2("Starting task: " + task.getClass().getName());
		long startTime = System.currentTimeMillis();
		task.init();
		CallStats stats = cmanager.add(task.getName());
		final int numRequests = getNumRequests();
		info2("requests=" + numRequests + " threadPoolSize=" + threadPoolSize);
		final ExecutorService eservice = Executors.newFixedThreadPool(threadPoolSize);
		// Counted down once per finished runnable; a bailout also drains it so await returns
		// without waiting for queued requests.
		final CountDownLatch endLatch = new CountDownLatch(numRequests);
		// Released only after every runnable is submitted, so no request runs before submission
		// finishes.
		final CountDownLatch startLatch = new CountDownLatch(1);
		for (int j = 0; j < numRequests; j++) {
			executeTask(task, eservice, stats, startLatch, endLatch, iteration, cmanager);
		}
		startLatch.countDown();
		endLatch.await();
		// shutdown lets queued runnables still run; after a bailout they return at once through
		// the flag check.
		eservice.shutdown();
		// Includes task.init and submission, not only request time.
		long time = System.currentTimeMillis() - startTime;
		info2("Finished task: " + task.getName() + " in " + time + " ms");
		info2("Task Counts: invoked=" + totalRequestCount + " executed=" + executedRequestCount + 
				" bailout=" + bailoutCount);
		stats.setElapsedTime(time);
	}
	
	private void executeTask(final Task task, final ExecutorService eservice, final CallStats stats,
			final CountDownLatch startLatch, final CountDownLatch endLatch, final int iteration,final
			CallStatsManager cmanager) {
		
		eservice.execute(new Runnable() {
			@Override
			public void run() {
				// Counted even when skipped, so invoked always equals executed plus bailout.
				totalRequestCount.getAndIncrement();
				if (bailedOut) {
					bailoutCount.getAndIncrement();
					return;
				}
				executedRequestCount.getAndIncrement();
				if (logModulo > 0) {
					// With logModulo 100, requests numbered 0, 100, 200 each print a line with the
					// milliseconds since the previous line.
					int count = requestCount.getAndIncrement();
					if (count % logModulo == 0) {
						long time = System.currentTimeMillis();
						String stime = (lastTimestamp == -1) ? "" : " " + (time - lastTimestamp) ;
						info("Executing request " + count + "/" + getNumRequests() + " of task " +
								task.getName() + " " + DateTimeUtils.formatDateWithTime(time) + stime);
						lastTimestamp = time;
					}
				}
				try {
					if (rampupTime > 0) {
						Thread.sleep(rampupTime);
					}
					// A new wrapper per request, but TaskWrapper's counters are static, so the
					// exit threshold applies to totals across all requests and tasks.
					TaskWrapper wtask = new TaskWrapper(task, getExceptionStackTraceThreshold(), getExceptionMessageThreshold(),
							getExceptionExitThreshold());
					startLatch.await();
					wtask.execute(stats);
				} catch (BailoutException e) {
					logger.debug("Bailout: e=" + e);
					info2("Bailout: e=" + e);
					if (!bailedOut) {
						bailedOut = true;
						// release the waiting caller without running the remaining requests
						for (int j = 0; j < getNumRequests(); j++) {
							// With the finally countDown this exceeds the latch count; extra
							// countDown calls on a zero latch have no effect.
							endLatch.countDown();
						}
					}
				} catch (Exception e) {
					// Anything else escaping the sleep or wrapper is printed; the request still
					// counts down in finally.
					e.printStackTrace();
				} finally {
					endLatch.countDown();
				}
			}			
		});
	}

	/**
	 * volatile so a flag set on one pool thread is seen by the other threads and by the calling
	 * thread before its next task.
	 */
	private volatile boolean bailedOut = false;

	private boolean init = true;

	public void report() {
		if (! init) return;
		init = false;
		info("FixedThreadPool Info:");
		info("\tnumRequests=" + getNumRequests());
		info("\tthreadPoolSize=" + threadPoolSize);
		info("\tlogModulo=" + logModulo);
	}
	
	/**
	 * A new pool of this size is built for each task.
	 */
	private int threadPoolSize = 1;
	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}
	/**
	 * Zero disables progress lines; a positive value prints one every logModulo requests of a
	 * task.
	 */
	private int logModulo = 0;
	public void setLogModulo(int logModulo) {
		this.logModulo = logModulo;
	}

	public void setRampupTime(long rampupTime) {
		this.rampupTime = rampupTime;
	}

	private static void debug(Object o) {
		System.out.println("FixedThreadPool: " + o);
	}
	private static void info2(Object o) {
		System.out.println(o);
	}
	private static void info(Object o) {
		System.out.println(o);
	}

}
