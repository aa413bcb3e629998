package com.mironix.vtest;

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
			for (int j = 0; j < numRequests; j++) {
				execute(task, cmanager);
			}
		}
	}
	/**
	 * Each call adds a CallStats entry under the task name. Exceptions are printed and swallowed,
	 * so one failing request does not stop the rest; there is no TaskWrapper, so no thresholds or
	 * timing apply.
	 */
	void execute(Task task, CallStatsManager callStatsManager) {		
		try {
			task.execute(callStatsManager.add(task.getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void info(Object o) {
		System.out.println("SequentialExecutor: " + o);
	}
	
}
