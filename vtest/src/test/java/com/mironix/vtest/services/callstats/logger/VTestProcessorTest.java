/*
 * Runs a full VTestProcessor pass to exercise logging: a CallStatsReporter pairs a default summary
 * writer with the given LogWriter and is pointed at the tmp directory. The task list holds
 * numTasks SampleTasks, plus one DummyTask set to throw a failure exception and one set to throw
 * an error exception, and it runs for a single iteration. The only test uses the JSON writer with
 * two tasks, five requests and one thread.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.FixedThreadPoolExecutor;
import com.mironix.vtest.Task;
import com.mironix.vtest.VTestProcessor;
import com.mironix.vtest.sample.DummyTask;
import com.mironix.vtest.sample.SampleTask;
import com.mironix.vtest.services.callstats.CallStatsReporter;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.logger.json.JsonLogWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Test;

public class VTestProcessorTest {
	private static final Logger logger = Logger.getLogger(VTestProcessorTest.class);
	
	static String logDirName = "tmp";	// tests, ok if not removed
	static File logDir = new File(logDirName);
	static LogWriter logWriter = new JsonLogWriter();
	/**
	 * The executor is static, so the request count and pool size set in runTasks stay on it
	 * between calls.
	 */
	static FixedThreadPoolExecutor executor = new FixedThreadPoolExecutor();
	private int numSeconds = 1;
	
	@BeforeSuite static void init() throws Exception {
	}
	
	void runTasks(LogWriter logWriter, int numTasks, int numRequests, int numThreads) throws Exception {
		int numFailures = 2;
		int numErrors = 3;
		executor.setNumRequests(numRequests);
		executor.setThreadPoolSize(numThreads);
		
		CallStatsWriter summaryWriter = new CallStatsWriter();
		CallStatsReporter reporter = new CallStatsReporter(summaryWriter, logWriter);
		String dirName = logDirName;
		debug("logWriter="+logWriter+" dirName="+dirName);
		reporter.setDirectory(dirName);
		
		VTestProcessor vprocessor = new VTestProcessor(executor, reporter);
		List<Task> tasks = new ArrayList<>();
		for (int j = 0; j < numTasks; j++) {
			// Each SampleTask is built with numSeconds, which is 1, and is named task0, task1 and
			// so on.
			SampleTask task = new SampleTask(numSeconds);
			task.setName("task"+j);
			tasks.add(task);
		}
	
		DummyTask dtask;
		
		// add failures
		dtask = new DummyTask(200);
		dtask.setName("FailEx");
		for (int j = 0; j < numFailures; j++)
			dtask.setThrowFailureException(true);;
		tasks.add(dtask);

		// add errors
		dtask = new DummyTask(200);
		dtask.setName("ErrorEx");
		dtask.setThrowErrorException(true);
		tasks.add(dtask);
	
		int numIterations = 1;
		vprocessor.process(tasks, numIterations, null);
		
		testExceptions(numFailures);
		}
	
	void testExceptions(int numFailures) {
		//TBD file name, not task name (iter appended)
		String fname = "log-task-FailEx.json";
	}

	@Test
    public void testLogWriter() throws Exception 
    {
		runTasks(logWriter, 2, 5, 1);
    }
    
	void deleteDir(File dir) {
		logger.debug("dir="+dir);
		File[] files = dir.listFiles();
		for (File file : files){
			boolean sts = file.delete();
			logger.debug("file="+file+" delete="+sts);
		}
	}
	
	void debug(Object obj) { System.out.println(">> VTestProcessor: "+obj); }
}
