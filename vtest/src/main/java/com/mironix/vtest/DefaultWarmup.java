/*
 * Runs the given tasks through an executor with a temporary request count, reports their call
 * stats without MB figures, then puts the executor's earlier request count back. The stats go to a
 * fresh CallStatsManager created for each call, so warmup figures are collected apart from any
 * manager the caller holds.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStatsManager;
import com.mironix.vtest.services.callstats.CallStatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs the tasks a given number of times before the measured run and reports
 * the results. The executor's request count is restored afterwards.
 *
 */
public class DefaultWarmup implements Warmup {
	private final static Logger logger = Logger.getLogger(DefaultWarmup.class);
	private List<Task> tasks;
	private TaskExecutor executor;
	private CallStatsReporter creporter;
	private int numRequests;
	
	public DefaultWarmup(List<Task> tasks,
			TaskExecutor executor, 
			CallStatsReporter creporter,
			int numRequests) {
		this.tasks = tasks;
		this.executor = executor;
		this.creporter = creporter;
		this.numRequests = numRequests;
	}

	/**
	 * Wraps the single task in a new list so execute can treat both constructors alike.
	 */
	public DefaultWarmup(Task task,
			TaskExecutor executor, 
			CallStatsReporter creporter,
			int numRequests) {
		this.tasks = new ArrayList<Task>();
		tasks.add(task);
		this.executor = executor;
		this.creporter = creporter;
		this.numRequests = numRequests;
	}
	
	@Override
	public void execute() throws Exception {
		logger.debug("numRequests=" + numRequests);
		
		VTestUtils.printHeader("Warmup");
		
		CallStatsManager cmanager = new CallStatsManager();
		// Saved before overriding so the caller's setting can be restored after the warmup run.
		int nr = executor.getNumRequests();
		logger.debug("executor.numRequests=" + executor.getNumRequests() + " requestsWarmup=" + this.numRequests);
		logger.debug("#tasks=" + tasks.size() + " Tasks: "  + toString(tasks));
		// The executor reads getNumRequests during execute, so setting it here decides how many
		// times each task runs in the warmup.
		executor.setNumRequests(this.numRequests);
		executor.execute(tasks, cmanager);
		creporter.report(cmanager.getCallStats(), /* printMB= */ false);
		executor.setNumRequests(nr);
		logger.debug("executor.numRequests=" + executor.getNumRequests());
	}
	/**
	 * Joins the tasks' simple class names with trailing spaces; used only in the debug log.
	 */
	private String toString(List<Task> tasks) {
		StringBuilder sbuf = new StringBuilder();
		for (Task task : tasks) {
			sbuf.append(task.getClass().getSimpleName() + " ");
		}
		return sbuf.toString();
	}
}
