package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;

import java.util.List;

/**
 * Executes the tasks sequentially, the same Task numRequests times.
 * 
 *
 */
public class SequentialExecutor extends BaseTaskExecutor {
	
	public SequentialExecutor() {
	}
	
	/**
	 * Execute all of the tasks sequentially. This may include iterating them numRequests times.
	 */
	@Override
	public void execute(List<Task> tasks, CallStatsManager cmanager) throws Exception {
		for (Task task : tasks) {
			// Read once per task, so changing it during a run affects only later tasks.
			final int numRequests = getNumRequests();
			info("Executing task: " + task.getClass().getName() + " " + numRequests + " times");
			long start = System.currentTimeMillis();
			CallStats stats = cmanager.add(task.getName());
			for (int j = 0; j < numRequests; j++) {
				execute(task, stats);
			}
			stats.setElapsedTime(System.currentTimeMillis() - start);
		}
	}
	/**
	 * Each call runs through a TaskWrapper, which times it and counts its errors and failures in
	 * the task's one CallStats against the thresholds. Exceptions out of the wrapper, such as a
	 * bailout, are printed and swallowed, so one failing request does not stop the rest.
	 */
	void execute(Task task, CallStats stats) {		
		try {
			new TaskWrapper(task, getExceptionStackTraceThreshold(), getExceptionMessageThreshold(),
					getExceptionExitThreshold()).execute(stats);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void info(Object o) {
		System.out.println("SequentialExecutor: " + o);
	}
	
}
