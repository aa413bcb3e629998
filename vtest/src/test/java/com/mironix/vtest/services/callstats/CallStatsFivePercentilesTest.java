/*
 * Fills a CallStats with a fixed, layered set of latencies and checks that the 50th, 90th, 99.5th
 * and 99.9th percentiles and the maximum come out as the block values the test expects, both for
 * one set and for two sets aggregated.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.FivePercentiles;
import com.mironix.vtest.services.metrics.MapMetricsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.Test;

/***
 * Test Percentiles: For 10k values perform the following:
 * (1) insert 50% of the values with value=1
 * (2) insert 40% of the values with value=5000
 * (3) insert rest 10% as follows
 * 		90% of this value with value=9000
 *    	99.5% - 90% ... 
 *    
 * The test insures that the following Percentiles are correct:
 * 		50
 * 		90
 * 		99.5
 * 		99.9
 * 
 ***/
public class CallStatsFivePercentilesTest
{
	private static final Logger logger = Logger.getLogger(CallStatsFivePercentilesTest.class);
	private int nvalues = 10_000;	// This should be divisible by 1000 (see the code below)
	private int max = 77777;
	
	@Test
    public void testCallStats_Percentiles() throws IOException
    {
	    double weight = 0.8;	// use this to add more spread in the test when it is < 1.0; otherwise 1.0
		CallStats stats = createCallStats(weight);

		MapMetricsService ps = stats.getMetricsService();
		List<Integer> lats = ps.getValues();

		logger.debug("#lats=" + lats.size());
		Assert.assertEquals(lats.size(), nvalues);

		// Ensure 5% percentiles
		FivePercentiles percentiles = ps.getFivePercentiles();
		logger.debug("Percentiles: " + percentiles);

		// The expected values are the block values scaled by weight, here 4000, 7200, 7960 and
		// 7992 with weight 0.8.
		Assert.assertEquals(percentiles.getPercentile50(), 5000.0 * weight);
		Assert.assertEquals(percentiles.getPercentile90(), 9000.0 * weight);
		Assert.assertEquals(percentiles.getPercentile995(), 9950.0 * weight);
		Assert.assertEquals(percentiles.getPercentile999(), 9990.0 * weight);

		Assert.assertEquals(percentiles.getMax(), (double) max);
    }
	
	/***
     * Ensure aggregation works correctly
     **/
	@Test
    public void testCallStats_Percentiles_Aggregated() throws IOException
    {
		double weight = 0.8;
		
		CallStats stats1 = createCallStats(weight);
		CallStats stats2 = createCallStats(weight);
		
		List<CallStats> list = new ArrayList<CallStats>();
		list.add(stats1);
		list.add(stats2);
		CallStats stats = CallStatsUtils.calcAggregateCallStats(list);

		MapMetricsService ps = stats.getMetricsService();
		List<Integer> lats = ps.getValues();

		logger.debug("#lats=" + lats.size());
		// Aggregating two identical sets doubles every block, so the ranks keep the same
		// proportions and the percentiles and maximum match the single-set test.
		Assert.assertEquals(lats.size(), nvalues*2);

		// Ensure 5% percentiles
		FivePercentiles percentiles = ps.getFivePercentiles();
		logger.debug("Percentiles: " + percentiles);

		Assert.assertEquals(percentiles.getPercentile50(), 5000.0 * weight);
		Assert.assertEquals(percentiles.getPercentile90(), 9000.0 * weight);
		Assert.assertEquals(percentiles.getPercentile995(), 9950.0 * weight);
		Assert.assertEquals(percentiles.getPercentile999(), 9990.0 * weight);

		Assert.assertEquals(percentiles.getMax(), (double) max);
	}
	private CallStats createCallStats(double weight)
	{
		CallStatsManager cmanager = new CallStatsManager();

		CallStats stats = cmanager.add("task1");
		int idx=0;
		for (int j = 0;  j < nvalues*0.5;  j++)
		{
			stats.addTime(1);
			idx++;
		}
		for (int j = 0;  j < nvalues*0.4;  j++)
		{
			stats.addTime((int)(weight*5000));
			idx++;
		}
		
		// With 10,000 values and weight 0.8 this yields 5000 ones, 4000 values of 4000, nn = 1000
		// - 50 - 10 - 1 = 939 values of 7200, 50 of 7960, 10 of 7992 and one max, exactly 10,000
		// in all; the -1 leaves room for the max.
		int n01 = (nvalues/10);     // 10%
		int n005 = (int) (nvalues*0.005); // 0.5%
		int n001 = (int) (nvalues*0.001); // 0.1%
		int nn = n01 - n005 - n001 - 1;
		logger.debug("nn=" + nn + " n005=" + n005 + " n001=" + n001);
		
		for (int j = 0;  j < nn;  j++)
		{
			stats.addTime((int)(weight*9000));
			idx++;
		}
		// In sorted order ranks 1-5000 hold 1, 5001-9000 hold 4000, 9001-9939 hold 7200, 9940-9989
		// hold 7960, 9990-9999 hold 7992, and rank 10000 holds the max.
		for (int j = 0;  j < n005;  j++)
		{
			stats.addTime((int)(weight*9950));
			idx++;
		}
		for (int j = 0;  j < n001;  j++)
		{
			stats.addTime((int)(weight*9990));
			idx++;
		}
		// The single largest value, so getMax must return it even though it lies far above every
		// checked percentile.
		stats.addTime(max);
		logger.debug("idx=" + idx);

		return stats;
	}
}
