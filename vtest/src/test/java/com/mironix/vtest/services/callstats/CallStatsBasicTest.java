/*
 * Exercises CallStats counting, CallStatsManager grouping, the CallStatsUtils width and
 * aggregation helpers, and the reporter and writer output, mostly by adding named entries to a
 * manager and asserting on the grouped map or on captured report text read through cellUnder.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.MapMetricsService;

import static com.mironix.vtest.TestOutput.capture;
import static com.mironix.vtest.services.callstats.NewCallStatsWriterTest.cellUnder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Basic checks on CallStats counting, grouping and aggregation, and on the reporter's tables and
 * log files.
 */
public class CallStatsBasicTest
{
    private static final Logger logger = Logger.getLogger(CallStatsBasicTest.class);
    private String name = "test";
    
    
    /**
     * Smoke test: four samples and an elapsed time of 5 go through throughput and standard
     * deviation with no asserted values; doubleValue would throw if the deviation came back null.
     */
    @Test
    public void testCallStats()
    {
        logger.debug("FOO");
        debug("FOO");
        CallStats stats = new CallStats(name);
        // This error is counted apart from totalCount, which only the four addTime calls raise, to
        // 4.
        stats.incrementErrorCount();
        stats.addTime(0);
        stats.addTime(1);
        stats.addTime(2);
        stats.addTime(2);
        stats.setElapsedTime(5);
        
        // test basic methods
        stats.getThroughput();
        stats.calculateStandardDeviation().doubleValue();
    }
	@Test
	public void testCallStatsManager_Basic()
	{
		CallStatsManager cmanager = new CallStatsManager();
		
		// The two adds under task1 land in one list, so two names hold three entries.
		cmanager.add("task1");
		cmanager.add("task1");
		cmanager.add("task2");
		
		Map<String,List<CallStats>> map = cmanager.getCallStats();
		Assert.assertEquals(map.size(), 2);
		
		List<CallStats> list1 = map.get("task1");
		List<CallStats> list2 = map.get("task2");
		Assert.assertEquals(list1.size(), 2);
		Assert.assertEquals(list2.size(), 1);
	}
	
	@Test
	public void testNameMaxWidth()
	{
	    String longest = "task000111";
		CallStatsManager cmanager = new CallStatsManager();
		cmanager.add("task1");
		cmanager.add("task1");
		// The expected width is the longest key's length, ten characters.
		cmanager.add(longest);
		
		Map<String,List<CallStats>> map = cmanager.getCallStats();
		Assert.assertEquals(map.size(), 2);
		
		int width = CallStatsUtils.calcMaxWidth(map);
		
		Assert.assertEquals(width, longest.length());
	}
	
	@Test
    public void testCallStats_LatencyData() throws IOException
    {
	    CallStatsManager cmanager = new CallStatsManager();
		
		CallStats stats = cmanager.add("task1");
		int nlats = 10;
		// Each addTime stores one value, so the service ends up holding exactly ten.
		for (int j = 0;  j < nlats;  j++)
	        stats.addTime(10);

		MapMetricsService ps = stats.getMetricsService();
		List<Integer> lats = ps.getValues();
		Assert.assertEquals(lats.size(), nlats);
		
    }
	
	@Test
    public void testCallStatsAggregation_ErrorCount() throws IOException
    {
	    CallStatsManager cmanager = new CallStatsManager();
		
		CallStats stats1 = cmanager.add("task1");
		stats1.incrementErrorCount();
		stats1.incrementErrorCount();
		
		CallStats stats10 = cmanager.add("task1");
		stats10.incrementErrorCount();
		
		CallStats stats2 = cmanager.add("task2");
		stats2.incrementErrorCount();
		
		logger.debug("stats2: " + stats2);
		
		Map<String,List<CallStats>> map = cmanager.getCallStats();
		
		List<CallStats> list1 = map.get("task1");
		List<CallStats> list2 = map.get("task2");
		Assert.assertEquals(list1.size(), 2);
		Assert.assertEquals(list2.size(), 1);
		
		// aggregate
		CallStats agg1 = CallStatsUtils.calcAggregateCallStats(list1);
		// Aggregation sums the list's error counts: 2 from stats1 plus 1 from stats10.
		Assert.assertEquals(agg1.getErrorCount(), 3);

		CallStats agg2 = CallStatsUtils.calcAggregateCallStats(list2);
		Assert.assertEquals(agg2.getErrorCount(), 1);		
    }
	
	@Test
    public void testCallStatsAggregation_FailureCount() throws IOException
    {
	    CallStatsManager cmanager = new CallStatsManager();
		
		CallStats stats1 = cmanager.add("task1");
		stats1.incrementFailureCount();
		
		CallStats stats10 = cmanager.add("task1");
		stats10.incrementFailureCount();
		stats10.incrementFailureCount();
		stats10.incrementFailureCount();
		
		CallStats stats2 = cmanager.add("task2");
		stats2.incrementFailureCount();
		stats2.incrementFailureCount();
		
		
		Map<String,List<CallStats>> map = cmanager.getCallStats();
		
		List<CallStats> list1 = map.get("task1");
		List<CallStats> list2 = map.get("task2");
		Assert.assertEquals(list1.size(), 2);
		Assert.assertEquals(list2.size(), 1);
		
		// aggregate
		CallStats agg1 = CallStatsUtils.calcAggregateCallStats(list1);
		// 1 from stats1 plus 3 from stats10 gives 4; task2's single entry gives 2.
		Assert.assertEquals(agg1.getFailureCount(), 4);

		CallStats agg2 = CallStatsUtils.calcAggregateCallStats(list2);
		Assert.assertEquals(agg2.getFailureCount(), 2);		
    }
	
	@Test
    public void testStandardDeviation_0()
    {
	    CallStats stats = new CallStats(name);
        stats.addTime(5);
        stats.addTime(5);
        stats.addTime(5);
        
        // Three equal samples have no spread, so the deviation is exactly 0.0; unboxing the Double
        // would throw if it were null.
        double sdev = stats.calculateStandardDeviation();
        Assert.assertEquals(sdev, 0.0);
        logger.debug("sdev=" + sdev);
    }
	
	/**
	 * Two tasks over two iterations: each SUMMARY ratio is the task's share, and the Summary row's
	 * counts stand under Errs and Fails.
	 */
	@Test
	public void testReportSummary() throws Exception
	{
		CallStatsManager cmanager = new CallStatsManager();
		// Each pass adds a new fast and a new slow entry, so each name holds two; slow gets one
		// exception per pass, giving the Summary row 2 errors and no failures.
		for (int j = 0; j < 2; j++) {
			CallStats fast = cmanager.add("fast");
			fast.addTime(10);
			fast.setElapsedTime(100);
			CallStats slow = cmanager.add("slow");
			slow.addTime(30);
			slow.addException(new Exception());
			slow.setElapsedTime(300);
		}
		CallStatsReporter reporter = new CallStatsReporter(new CallStatsWriter(), new NullLogWriter());
		String out = capture(() -> reporter.report(cmanager.getCallStats(), true));
		// Starts at the summary heading so cellUnder reads the summary's rows rather than earlier
		// rows with the same names.
		String summary = out.substring(out.indexOf("==== SUMMARY"));
		// Shares sum to one however elapsed time is split, e.g. fast 200 and slow 600 of 800 give
		// 0.25 and 0.75; the 0.01 tolerance covers rounding in the printed cells.
		double ratios = Double.parseDouble(cellUnder(summary, "fast", "Ratio")) +
				Double.parseDouble(cellUnder(summary, "slow", "Ratio"));
		Assert.assertEquals(ratios, 1.0, 0.01);
		Assert.assertEquals(cellUnder(summary, "Summary", "Errs"), "2");
		Assert.assertEquals(cellUnder(summary, "Summary", "Fails"), "0");
	}

	/**
	 * A row's extras come after its StdDev, under their own headers, so its counts stay under Errs
	 * and Fails.
	 */
	@Test
	public void testWriteExtras() throws Exception
	{
		CallStats stats = new CallStats("task1");
		stats.addTime(10);
		stats.addException(new Exception());
		stats.addExtra("Bytes", 512);
		// The exception makes Errs 1 while Fails stays 0, and the Bytes extra must line up under
		// its own header.
		String out = capture(() -> new CallStatsWriter().write(stats, Arrays.asList(stats), 8, false, null));
		Assert.assertEquals(cellUnder(out, "task1", "Errs"), "1");
		Assert.assertEquals(cellUnder(out, "task1", "Fails"), "0");
		Assert.assertEquals(cellUnder(out, "task1", "Bytes"), "512");
	}

	/**
	 * A per-iteration report writes the tasks' log files only when asked to.
	 */
	@Test
	public void testReportLogFiles() throws Exception
	{
		File dir = new File("target/reportlogs");
		dir.mkdirs();
		File log = new File(dir, "log-task-task1-0.xml");
		// Removes a file left by an earlier run, which would otherwise satisfy the final assertion
		// without this run writing it.
		log.delete();
		CallStatsManager cmanager = new CallStatsManager();
		cmanager.add("task1").addTime(10);
		CallStatsReporter reporter = new CallStatsReporter();
		reporter.setDirectory(dir.getPath());
		// The same manager and directory are reported twice, differing only in the second
		// argument, so that value alone decides whether the log file is written.
		reporter.report(cmanager.getCallStats(), false, 0, false);
		Assert.assertFalse(log.exists());
		reporter.report(cmanager.getCallStats(), true, 0, false);
		Assert.assertTrue(log.exists());
	}

	void debug(Object o)
	{
	    System.out.println(">> CallStatsBasicTest" + o);
	}
	
}
