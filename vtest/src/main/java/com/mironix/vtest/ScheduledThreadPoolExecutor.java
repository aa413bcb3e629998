/*
 * Runs each task in turn as a batch of concurrent requests and records how long each batch takes.
 * For every task, a fresh scheduled thread pool receives getNumRequests() runnables, and each
 * runnable wraps the task in a TaskWrapper that reports into that task's CallStats. A
 * CountDownLatch sized to the request count blocks the caller until every runnable has finished,
 * whether it succeeded or failed. Only then is the pool shut down and the elapsed time stored.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ScheduledThreadPoolExecutor extends BaseTaskExecutor {
	private static final Logger logger = Logger.getLogger(ScheduledThreadPoolExecutor.class);

	@Override
	public void execute(List<Task> tasks, CallStatsManager callStatsManager) throws Exception {
		report();

		// Tasks run one after another, so all requests of one task finish before the next task
		// starts.
		for (Task task : tasks) {
			_execute(task, callStatsManager);
		}
	}

	private void _execute(Task task, CallStatsManager callStatsManager) throws Exception {
		debug("Executing task: " + task.getName());
		// The start time is taken before init(), so the recorded time includes initialisation.
		long start = System.currentTimeMillis();
		task.init();

		CallStats stats = callStatsManager.add(task.getName());
		int numRequests = getNumRequests();
		debug("requests=" + numRequests + " threadPoolSize=" + threadPoolSize);

		ExecutorService eservice = Executors.newScheduledThreadPool(threadPoolSize);
		// With numRequests of 0, await() returns at once; a negative count makes this constructor
		// throw.
		final CountDownLatch endLatch = new CountDownLatch(numRequests);
		for (int j = 0; j < numRequests; j++) {
			executeTask(task, eservice, stats, endLatch);
		}

		endLatch.await();
		eservice.shutdown();

		long time = System.currentTimeMillis() - start;
		debug("Executed task: " + task.getName() + " in " + time + " ms");
		stats.setElapsedTime(time);
	}

	private void executeTask(final Task task, ExecutorService eservice, final CallStats callStats,
			final CountDownLatch endLatch) {

		eservice.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// A new TaskWrapper is built per run; its error and bailout counters are static,
					// so they are shared by all runs, tasks and threads.
					TaskWrapper wtask = new TaskWrapper(task, getExceptionStackTraceThreshold(), getExceptionMessageThreshold(),
							getExceptionExitThreshold());
					wtask.execute(callStats);
				} catch (Exception e) {
					// A failed request is printed and not rethrown, so the other requests keep
					// running.
					e.printStackTrace();
				} finally {
					// Counting down in finally lets the latch reach zero even when a run throws;
					// otherwise await() would block forever.
					endLatch.countDown();
				}

			}
		});
	}

	public void report() {
		info("ScheduledThreadPool:");
		info("\tnumRequests=" + getNumRequests());
		info("\tthreadPoolSize=" + threadPoolSize);
	}

	private int threadPoolSize = 1;

	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	public void setThreadPoolSize(int threadPoolSize) {
		// The value is not checked; a negative size makes newScheduledThreadPool throw.
		this.threadPoolSize = threadPoolSize;
	}

	private static void debug(Object o) {
		System.out.println("ScheduledThreadPool: " + o);
	}

	private static void info(Object o) {
		System.out.println(o);
	}
}
