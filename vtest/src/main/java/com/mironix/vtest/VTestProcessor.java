/*
 * Runs a list of uniquely named tasks through a TaskExecutor for a given number of iterations and
 * prints per-iteration and summary timings to standard output. Call statistics go into one
 * CallStatsManager that is kept across all iterations. process fixes the order: optional init job
 * on its own statistics manager, duplicate-name check, properties write, optional warmup, the
 * timed iterations, then an optional XML summary report. The logging flags and the warmup are read
 * only inside process, so they must be set before it is called.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;
import com.mironix.vtest.services.callstats.CallStatsReporter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Processor for running VTest tests.
 *
 */
public class VTestProcessor {
	private final static Logger logger = Logger.getLogger(VTestProcessor.class);

	/**
	 * When true and there is more than one iteration, the reporter is called after every
	 * iteration, with logDetailsAsXml and logSummaryAsXml2 passed through to that call.
	 */
	private boolean logDetails = false;
	private boolean logDetailsAsXml = false;
	/**
	 * On by default: after the last iteration the accumulated statistics are reported once with
	 * the XML flag set.
	 */
	private boolean logSummaryAsXml = true;
	private boolean logSummaryAsXml2 = false;

	private TaskExecutor executor;
	private CallStatsReporter creporter;
	/**
	 * Null means no warmup is run.
	 */
	private Warmup warmup;
	private int numIterations;

	/**
	 * The test processor needs an executor and reporter.
	 *
	 */
	public VTestProcessor(TaskExecutor executor, CallStatsReporter creporter) {
		this.executor = executor;
		this.creporter = creporter;
	}

	/**
	 * A null initTasks skips the init job. An empty tasks list returns right after the properties
	 * are written, so neither warmup nor iterations run.
	 */
	public void process(List<Task> tasks, int numIterations, List<Task> initTasks) throws Exception {
		// Handle init job
		if (initTasks != null) {
			processInitJob(initTasks);
		}
		this.numIterations = numIterations;
		// Checked after the init job, so init tasks run even when this throws.
		validate(tasks);
		logger.debug("#tasks=" + tasks.size() + " warmup=" + warmup);
		debug("TASKS.size=" + tasks.size());

		creporter.writeProperties();
		if (tasks.size() == 0) {
			return;
		}

		// The number of requests is only known for a BaseTaskExecutor.
		int nreqs = -1;
		// nreqs stays -1 for any other executor, which selects the messages without MeanCallTime.
		if (executor instanceof BaseTaskExecutor) {
			BaseTaskExecutor bexecutor = (BaseTaskExecutor) executor;
			nreqs = bexecutor.getNumRequests();
		}

		// Run warmup if any
		if (warmup != null) {
			warmup.execute();
		}

		CallStatsManager cmanager = new CallStatsManager();
		long startTime = System.currentTimeMillis();
		for (int j = 0; j < numIterations; j++) {
			// Fetched before execute and reported after it, with j as the zero-based iteration
			// index.
			Map<String, List<CallStats>> callStats = cmanager.getCallStats();
			long startIterTime = System.currentTimeMillis();
			VTestUtils.printHeader("Iteration " + (j + 1) + "/" + numIterations);
			executor.execute(tasks, cmanager);
			if (logDetails && numIterations > 1) {
				creporter.report(callStats, logDetailsAsXml, j, logSummaryAsXml2);
			}
			long iterTime = System.currentTimeMillis() - startIterTime;
			if (nreqs > -1) {
				// Every task runs nreqs requests, so 200 ms for 2 tasks of 10 requests gives
				// MeanCallTime=10.0. An nreqs of 0 gives Infinity or NaN, not an exception.
				double timeCall = (double) iterTime / (nreqs * tasks.size());
				info("Finished iteration " + (j + 1) + "/" + numIterations + " in " + iterTime + "ms"
					+ " MeanCallTime=" + timeCall + "ms");
			} else {
				info("Finished iteration " + (j + 1) + "/" + numIterations + " in " + iterTime + "ms");
			}
		}
		long timeTotal = System.currentTimeMillis() - startTime;
		// Integer division: 1000 ms over 3 iterations gives 333, and with 2 tasks of 10 requests
		// MeanCallTime is 333 / 20 = 16.65.
		long timeIteration = timeTotal/numIterations;
		if (nreqs > -1) {
			double timeCall = (double) timeIteration / (nreqs * tasks.size());
			info("\nSummary: Iterations=" + numIterations + " TotalTime=" + timeTotal + " MeanIterationTime=" + timeIteration +
				" MeanCallTime=" + timeCall + " #Reqs=" + nreqs);
		} else {
			info("\nSummary: Iterations=" + numIterations + " TotalTime=" + timeTotal + " MeanIterationTime=" + timeIteration);
		}

		if (logSummaryAsXml) {
			creporter.report(cmanager.getCallStats(), true);
		}
	}

	/**
	 * Ensure no duplicate task names.
	 */
	private void validate(List<Task> tasks) {
		Set<String> set = new HashSet<String>();
		for (Task task : tasks) {
			// Set.add returns false for a name already seen, so the second task carrying a name
			// triggers the exception, which reports that task's class.
			if (set.add(task.getName()) == false) {
				throw new VTestException("Duplicate task name '" + task.getName() + "' for task " +
					task.getClass().getName());
			}
		}
	}
	

	/**
	 * Runs the job once through the same executor as the main run, with a fresh CallStatsManager
	 * whose statistics are never reported.
	 */
	public void processInitJob(List<Task> job) throws Exception {
		debug("processInitJob");
		VTestUtils.printHeader("InitJob");

		TaskExecutor executor = getTaskExecutor();
		CallStatsManager cmanager = new CallStatsManager();
		executor.execute(job, cmanager);
	}

	public boolean getLogDetails() {
		return logDetails;
	}
	public void setLogDetails(boolean logDetails) {
		this.logDetails = logDetails;
	}
	public boolean getLogDetailsAsXml() {
		return logDetailsAsXml;
	}
	public void setLogDetailsAsXml(boolean logDetailsAsXml) {
		this.logDetailsAsXml = logDetailsAsXml;
	}

	public boolean getLogSummaryAsXml() {
		return logSummaryAsXml;
	}
	public void setLogSummaryAsXml(boolean logSummaryAsXml) {
		this.logSummaryAsXml = logSummaryAsXml;
	}
	public boolean getLogSummaryAsXml2() {
		return logSummaryAsXml2;
	}
	public void setLogSummaryAsXml2(boolean logSummaryAsXml2) {
		this.logSummaryAsXml2 = logSummaryAsXml2;
	}

	public TaskExecutor getTaskExecutor() {
		return executor;
	}

	public int getNumIterations() {
		return numIterations;
	}

	public void setWarmup(Warmup warmup) {
		this.warmup = warmup;
	}

	private static void info(Object o) {
		System.out.println(o);
	}

	private static void debug(Object o) {
		System.out.println("VTestProcessor: " + o);
	}
}
