/*
 * Drives ExceptionsTask through VTestProcessor with one thread and one task, so every request
 * throws either a FailureException or a plain Exception. Each run sets the request count and the
 * executor's exception thresholds: the message and stack-trace thresholds are fixed at 2 and the
 * exit threshold comes from the test. The executor is static and shared by all tests, so settings
 * from one run remain until the next run overwrites them.
 */
package com.mironix.vtest.exceptions;

import com.mironix.vtest.FixedThreadPoolExecutor;
import com.mironix.vtest.Task;
import com.mironix.vtest.VTestProcessor;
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
 * Test ExceptionsTest.
 *
 */
public class ExceptionsTest {

    private final static Logger logger = Logger.getLogger(ExceptionsTest.class);

    static String logDirName = "tmp";

	static FixedThreadPoolExecutor executor = new FixedThreadPoolExecutor();

    private LogWriter logWriter = new NullLogWriter();

    private int numThreads = 1;
    private int numTasks = 1;

	@BeforeSuite
	static void init() throws Exception {
	}

	void runTasks(int numRequests, boolean throwFailure, int numFailures, int numErrors, int bailoutThreshold) throws Exception {
		debug(">>>>>>>>>> numRequests=" + numRequests + " numFailures=" + numFailures + 
			" numErrors=" + numErrors + " bailoutThreshold=" + bailoutThreshold);
	    executor.setNumRequests(numRequests);
	    executor.setThreadPoolSize(numThreads);
		executor.setExceptionMessageThreshold(2);
		executor.setExceptionStackTraceThreshold(2);
		// bailoutThreshold becomes the exit threshold; the tests use 100 to keep runs going and 10
		// to force the bailout.
		executor.setExceptionExitThreshold(bailoutThreshold);

	    CallStatsWriter writer = new CallStatsWriter();
        CallStatsReporter reporter = new CallStatsReporter(writer, logWriter);
	    reporter.setDirectory(logDirName);

        VTestProcessor vprocessor = new VTestProcessor(executor, reporter);

        List<Task> tasks = new ArrayList<Task>();
        for (int j = 0; j < numTasks; j++) {
            // Every call of this task throws, so all requests in a run end in the exception type
            // selected by throwFailure.
            ExceptionsTask task = new ExceptionsTask(throwFailure);
            task.setName("task"+j);
            tasks.add(task);
        }
        int numIterations = 1;
        vprocessor.process(tasks, numIterations, null);
	}

    @Test
	public void normal() throws Exception {
	    // Runs 10 requests, each throwing a FailureException, against an exit threshold of 100.
	    runTasks(10, true, 0, 0, 100);
	}

	@Test
	public void throwFailures() throws Exception {
		// 2 failures and 2 errors should not bailout given threshold=100
	    runTasks(5, true, 2, 2, 100);
	}

	@Test
	public void throwErrors() throws Exception {
		// 2 failures and 2 errors should not bailout given threshold=100
	    runTasks(5, false, 2, 2, 100);
	}

	// Last, since the executor stays bailed out.
	@Test(priority = 1)
	public void testBailout() throws Exception {
		// should bailout given threshold=10
	    runTasks(100000, false, 4, 0, 10);
	}

	void debug(Object o) {
		System.out.println(">> ExceptionsTest: " + o);
	}
}
