package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStatsManager;

import java.util.List;

/**
 * TaskExecutor executes a series of Tasks.
 *
 */
public  interface TaskExecutor {
	
	/**
	 * The tasks will all be executed and results saved to the given manager.
	 * @param tasks The tasks to be executed.
	 * @param cmanager Save the results of the calls in this Manager.
	 * @throws Exception
	 */
	void execute(List<Task> tasks, CallStatsManager cmanager) throws Exception ;
	/**
	 * Number of times each task is run per execute call; DefaultWarmup changes it temporarily and
	 * restores it.
	 */
	int getNumRequests();
	void setNumRequests(int numRequests);
}
