/*
 * Exceptions are sorted by type: FailureException counts as a failure, any other Exception as an
 * error, each added to the call stats. The counters are static, so every wrapper in the process
 * shares them; executors make one wrapper per call, yet message, stack trace and bailout limits
 * apply to the running totals.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;

import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The TaskWrapper executes a task and records its elapsed time and any
 * failures or errors in the call stats. Once the combined count of errors
 * and failures reaches the exit threshold a BailoutException is thrown
 * instead of executing the task.
 *
 */
public class TaskWrapper {
	private final static Logger logger = Logger.getLogger(TaskWrapper.class);
	private final static PrintStream OSTREAM = System.out;
	private Task task;
	/**
	 * Static and never reset in this class, so totals carry over from a warmup into later runs in
	 * the same JVM.
	 */
	private final static AtomicInteger count = new AtomicInteger();
	private final static AtomicInteger countErrors = new AtomicInteger();
	private final static AtomicInteger countFailures = new AtomicInteger();
	private final static AtomicInteger countBailout = new AtomicInteger();
	int exceptionMessageThreshold = Integer.MAX_VALUE;
	int exceptionStackTraceThreshold = Integer.MAX_VALUE;
	int exceptionExitThreshold = Integer.MAX_VALUE;
	
	/**
	 * Argument order is stack-trace threshold before message threshold, unlike the field order.
	 */
	public TaskWrapper(Task task, int exceptionStackTraceThreshold, 
			int exceptionMessageThreshold, int exceptionExitThreshold) {
		this.task = task;
		this.exceptionStackTraceThreshold = exceptionStackTraceThreshold;
		this.exceptionMessageThreshold = exceptionMessageThreshold;
		this.exceptionExitThreshold = exceptionExitThreshold;
		logger.debug("exceptionStackTraceThreshold=" + exceptionStackTraceThreshold + 
				" exceptionMessageThreshold=" + exceptionMessageThreshold);
	}
	public void execute(CallStats stats) throws FailureException, Exception {			
		long start = System.currentTimeMillis();
		
		// Checked before running, so with threshold 3 the first three failing calls run and are
		// recorded, and the fourth throws without running the task or adding any time.
		if (countErrors.get() + countFailures.get() >= exceptionExitThreshold) {
			countBailout.getAndIncrement();
			throw new BailoutException("Exit Threshold of " + exceptionExitThreshold + " exceeded. count="+ 
					count + " countBailout=" + countBailout);
		}
		try {
			try {
				task.execute(stats);
			} catch (FailureException e) {
				int time = (int)(System.currentTimeMillis() - start);
				// Compared before the increment, so threshold 2 prints for the first two failures
				// (counts 0 and 1) and none after; the stack-trace check works the same way.
				if (countFailures.get() < exceptionMessageThreshold) {
					error("FAILURE: " + task.getName() + ": " + e.getMessage() + ". Time=" + time + " Count=" + count + " #Failures=" + countFailures);
				}
				stats.addFailure(e);
				if (countFailures.get() < exceptionStackTraceThreshold) {
					e.printStackTrace(OSTREAM);
				}
				countFailures.getAndIncrement();
			} catch (Exception e) {
				int time = (int)(System.currentTimeMillis() - start);
				if (countErrors.get() < exceptionMessageThreshold) {
					error(task.getName() + ": ExMsg: " + e + " ExClass: " + e.getClass().getName() + ". Time=" + time + " Count=" + count + " #Errors=" + countErrors);
				}
				stats.addException(e);
				if (countErrors.get() < exceptionStackTraceThreshold) {
					e.printStackTrace(OSTREAM);
				}
				countErrors.getAndIncrement();
			}
		} finally {
			// Runs for success, failure and error alike, so each executed call adds one time
			// sample and one to the call count.
			int time = (int)(System.currentTimeMillis() - start);
			stats.addTime(time);
			stats.incrementAccumulatedTime(time);
			count.getAndIncrement();
		}
	}

	private void error(Object o) {
		System.out.println("--ERROR: " + o);
	}
		
}
