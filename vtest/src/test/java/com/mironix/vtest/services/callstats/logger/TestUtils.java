/*
 * Asserts that two CallStats agree on accumulated time, elapsed time, throughput and total count,
 * and that their metrics services agree on counts, total and mean. TestNG's Assert stops at the
 * first mismatch.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.metrics.MapMetricsService;

import org.apache.log4j.Logger;
import org.testng.Assert;

public class TestUtils {
	private static final Logger logger = Logger.getLogger(TestUtils.class);
	
	// compare two CallStats
	static void assertEquals(CallStats stats1, CallStats stats2) {
		// Both objects are printed before any assertion, so their full contents appear in the
		// output even when a check fails.
		debug("stats1: "+stats1);
		debug("stats2: "+stats2);
		
		Assert.assertEquals(stats1.getAccumulatedTime(), stats2.getAccumulatedTime());
		Assert.assertEquals(stats1.getElapsedTime(), stats2.getElapsedTime());
		Assert.assertEquals(stats1.getThroughput(), stats2.getThroughput());
		Assert.assertEquals(stats1.getTotalCount(), stats2.getTotalCount());
		
		MapMetricsService mservice1 = stats1.getMetricsService();
		MapMetricsService mservice2 = stats2.getMetricsService();
		debug("mservice1: "+mservice1);
		debug("mservice2: "+mservice2);
		
		Assert.assertEquals(mservice1.getTotalCount(), mservice2.getTotalCount());
		Assert.assertEquals(mservice1.getUniqueCount(), mservice2.getUniqueCount());
		Assert.assertEquals(mservice1.calculateTotal(), mservice2.calculateTotal());
		Assert.assertEquals(mservice1.calculateMean(), mservice2.calculateMean());
	}
	
	static void debug(Object obj) { System.out.println(">> "+TestUtils.class.getSimpleName()+": "+obj); }
}
