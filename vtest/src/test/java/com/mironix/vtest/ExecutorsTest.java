package com.mironix.vtest;

import static com.mironix.vtest.TestOutput.capture;

import com.mironix.vtest.exceptions.ExceptionsTask;
import com.mironix.vtest.sample.DummyTask;
import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;
import com.mironix.vtest.services.callstats.CallStatsReporter;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.NullLogWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * The sequential and scheduled executors, the bailout of the fixed thread pool and the warmup.
 */
public class ExecutorsTest {

	/**
	 * Counts its calls.
	 */
	static class CountTask extends BaseTask {
		/**
		 * Atomic because the thread-pool executors call execute from several threads at once.
		 */
		final AtomicInteger count = new AtomicInteger();

		CountTask(String name) {
			super(name);
		}
		@Override
		public void init() throws Exception {
		}
		@Override
		public void execute(CallStats cstats) throws Exception {
			count.getAndIncrement();
		}
	}

	@Test
	public void testSequentialExecutor() throws Exception {
		SequentialExecutor executor = new SequentialExecutor();
		executor.setNumRequests(4);
		CountTask a = new CountTask("a");
		// With false, every request throws and is counted as an error, so the assertion below
		// expects 4 errors.
		ExceptionsTask failing = new ExceptionsTask(false);
		CallStatsManager cmanager = new CallStatsManager();
		executor.execute(Arrays.<Task>asList(a, failing), cmanager);

		// One CallStats per task, every request timed and counted through the TaskWrapper.
		Map<String, List<CallStats>> map = cmanager.getCallStats();
		Assert.assertEquals(map.get("a").size(), 1);
		Assert.assertEquals(map.get("a").get(0).getTotalCount(), 4);
		Assert.assertEquals(map.get("a").get(0).getErrorCount(), 0);
		Assert.assertEquals(a.count.get(), 4);
		Assert.assertEquals(map.get(failing.getName()).size(), 1);
		Assert.assertEquals(map.get(failing.getName()).get(0).getErrorCount(), 4);
	}

	@Test
	public void testScheduledThreadPoolExecutor() throws Exception {
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor();
		executor.setNumRequests(25);
		// 25 requests on 3 threads. Each task must still see exactly 25 calls, none lost or run
		// twice.
		executor.setThreadPoolSize(3);
		List<CountTask> tasks = Arrays.asList(new CountTask("a"), new CountTask("b"));
		CallStatsManager cmanager = new CallStatsManager();
		executor.execute(Arrays.<Task>asList(tasks.get(0), tasks.get(1)), cmanager);

		for (CountTask task : tasks) {
			Assert.assertEquals(task.count.get(), 25);
			Assert.assertEquals(cmanager.getCallStats().get(task.getName()).get(0).getTotalCount(), 25);
		}
	}

	/**
	 * TaskWrapper's counters are shared by the whole JVM, so errors of earlier tests may bring the
	 * bailout sooner; it must still come before the requests run out.
	 */
	@Test
	public void testBailout() throws Exception {
		// Many more requests than the threshold, so a total below numRequests shows the run
		// stopped early.
		int numRequests = 100000;
		int threshold = 50;
		FixedThreadPoolExecutor executor = new FixedThreadPoolExecutor();
		executor.setNumRequests(numRequests);
		executor.setExceptionMessageThreshold(0);
		executor.setExceptionStackTraceThreshold(0);
		executor.setExceptionExitThreshold(threshold);
		ExceptionsTask failing = new ExceptionsTask(false);
		CountTask next = new CountTask("next");
		CallStatsManager cmanager = new CallStatsManager();
		executor.execute(Arrays.<Task>asList(failing, next), cmanager);

		// One iteration, so each task has a single CallStats.
		CallStats stats = cmanager.getCallStats().get(failing.getName()).get(0);
		Assert.assertTrue(stats.getErrorCount() <= threshold, "errors=" + stats.getErrorCount());
		Assert.assertTrue(stats.getTotalCount() < numRequests, "total=" + stats.getTotalCount());
		// The tasks after a bailout are skipped.
		Assert.assertEquals(next.count.get(), 0);
		Assert.assertNull(cmanager.getCallStats().get("next"));

		// Past the threshold a call is refused before it runs, and records nothing.
		Assert.assertEquals(stats.getTotalCount(), stats.getErrorCount());
		int total = stats.getTotalCount();
		try {
			// A fresh wrapper with exit threshold 50. The JVM-wide counters already hold the
			// errors, so it bails out before calling next.
			new TaskWrapper(next, 0, 0, threshold).execute(stats);
			Assert.fail("no bailout");
		} catch (BailoutException e) {
		}
		Assert.assertEquals(stats.getTotalCount(), total);
		Assert.assertEquals(next.count.get(), 0);
	}

	/**
	 * MeanCallTime is the iteration's time over the calls of all its tasks: 3 tasks of 2 calls
	 * that sleep 50 ms each.
	 */
	@Test
	public void testMeanCallTime() throws Exception {
		SequentialExecutor executor = new SequentialExecutor();
		executor.setNumRequests(2);
		List<Task> tasks = new ArrayList<>();
		for (String name : new String[] { "a", "b", "c" }) {
			DummyTask task = new DummyTask(50);
			task.setUseRandomSleep(false);
			task.setName(name);
			tasks.add(task);
		}
		VTestProcessor processor = new VTestProcessor(executor,
				new CallStatsReporter(new CallStatsWriter(), new NullLogWriter()));
		String out = capture(() -> processor.process(tasks, 1, null));
		// Takes the text between the label and the next "ms". For example, "MeanCallTime=50.3ms"
		// gives "50.3".
		String mean = out.substring(out.indexOf("MeanCallTime=") + "MeanCallTime=".length()).split("ms")[0];
		// Expects 50 with a delta of 25, so any mean from 25 to 75 passes. This leaves room for
		// sleep overshoot.
		Assert.assertEquals(Double.parseDouble(mean), 50, 25);
	}

	@Test
	public void testWarmup() throws Exception {
		SequentialExecutor executor = new SequentialExecutor();
		executor.setNumRequests(5);
		CallStatsReporter reporter = new CallStatsReporter(new CallStatsWriter(), new NullLogWriter());
		CountTask task = new CountTask("warm");
		VTestProcessor processor = new VTestProcessor(executor, reporter);
		processor.setWarmup(new DefaultWarmup(task, executor, reporter, 3));
		processor.process(Arrays.<Task>asList(task), 1, null);

		// 3 warmup requests, then the 5 of the run.
		Assert.assertEquals(task.count.get(), 3 + 5);
		// The warmup runs its 3 requests through the same executor but must leave its request
		// count at 5.
		Assert.assertEquals(executor.getNumRequests(), 5);
	}
}
