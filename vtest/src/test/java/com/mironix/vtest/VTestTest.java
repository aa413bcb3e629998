/*
 * Smoke test that builds a FixedThreadPoolExecutor and a reporter writing under tmp with a
 * NullLogWriter, then runs a given number of SampleTasks through VTestProcessor for one iteration
 * without an init job.
 */
package com.mironix.vtest;

import com.mironix.vtest.sample.SampleTask;
import com.mironix.vtest.services.callstats.CallStatsReporter;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.LogWriter;
import com.mironix.vtest.services.callstats.NullLogWriter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Test;

/**
 * Simple test to run tasks.
 *
 */
public class VTestTest {

    private final static Logger logger = Logger.getLogger(VTestTest.class);

    static String logDirName = "tmp";

	/**
	 * Static and shared, so the request count and pool size set by runTasks stay on it after the
	 * call.
	 */
	static FixedThreadPoolExecutor executor = new FixedThreadPoolExecutor();

    private LogWriter logWriter = new NullLogWriter();

	@BeforeSuite
	static void init() throws Exception {
	}

	void runTasks(LogWriter logWriter, int numTasks, int numRequests, int numThreads) throws Exception {
	    executor.setNumRequests(numRequests);
	    executor.setThreadPoolSize(numThreads);

	    CallStatsWriter writer = new CallStatsWriter();
        CallStatsReporter reporter = new CallStatsReporter(writer, logWriter);
	    reporter.setDirectory(logDirName);

        VTestProcessor vprocessor = new VTestProcessor(executor, reporter);

        List<Task> tasks = new ArrayList<Task>();
        for (int j = 0; j < numTasks; j++) {
            SampleTask task = new SampleTask(0);
            // Distinct names are required; a repeated name makes process throw VTestException.
            task.setName("task"+j);
            tasks.add(task);
        }
        int numIterations = 1;
        vprocessor.process(tasks, numIterations, null);
	}

    @Test
	public void testBasic() throws Exception {
	    runTasks(logWriter, 2, 20, 2);
	}
}
