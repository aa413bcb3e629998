/*
 * Checks that percentiles computed from a CallStats timing sample land on known values, both for
 * one sample and for two identical samples merged by CallStatsUtils.calcAggregateCallStats.
 * createCallStats builds a 10000-value sample whose value counts place each tested percentile at a
 * boundary, with one maximum value added last.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.MapMetricsService;
import com.mironix.vtest.services.metrics.Percentiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.Test;

public class CallStatsPercentilesTest {

	private final static Logger logger = Logger.getLogger(CallStatsPercentilesTest.class);

	/**
	 * The sample size sets how many values each tier gets, and max is added exactly once as the
	 * largest value.
	 */
	private int nvalues = 10000;
	private int max = 77777;

	@Test
	public void testCallStats_Percentiles() throws IOException {
		
		double weight = 0.8;
		
		CallStats stats = createCallStats(weight);
		MapMetricsService ps = stats.getMetricsService();
		
		List<Integer> lats = ps.getValues();
		logger.debug("#lats=" + lats.size());
		Assert.assertEquals(lats.size(), nvalues);
		
		Percentiles percentiles = ps.getPercentiles();
		logger.debug("Percentiles: " + percentiles);

		// Sorted, positions 0–4999 hold 1, 5000–8999 hold 4000, 9000–9938 hold 7200, 9939–9988
		// hold 7960, 9989–9998 hold 7992, and 9999 holds 77777.
		Assert.assertEquals(percentiles.getPercentile50(), 5000*weight);
		Assert.assertEquals(percentiles.getPercentile90(), 9000*weight);
		Assert.assertEquals(percentiles.getPercentile995(), 9950*weight);
		Assert.assertEquals(percentiles.getPercentile999(), 9990*weight);
		Assert.assertEquals(percentiles.getMax(), (double) max);

	}
	
	@Test
	public void testCallStats_Percentiles_Aggregated() throws IOException {
		
		double weight = 0.8;
		
		CallStats stats1 = createCallStats(weight);
		CallStats stats2 = createCallStats(weight);
		
		List<CallStats> list = new ArrayList<>();
		list.add(stats1);
		list.add(stats2);
		
		CallStats stats = CallStatsUtils.calcAggregateCallStats(list);
		MapMetricsService ps = stats.getMetricsService();
		
		List<Integer> lats = ps.getValues();
		logger.debug("#lats=" + lats.size());
		// Merging two identical samples doubles each count but keeps each value's share, so the
		// same percentiles are expected.
		Assert.assertEquals(lats.size(), nvalues * 2);
		
		Percentiles percentiles = ps.getPercentiles();
		logger.debug("Percentiles: " + percentiles);

		Assert.assertEquals(percentiles.getPercentile50(), 5000*weight);
		Assert.assertEquals(percentiles.getPercentile90(), 9000*weight);
		Assert.assertEquals(percentiles.getPercentile995(), 9950*weight);
		Assert.assertEquals(percentiles.getPercentile999(), 9990*weight);
		Assert.assertEquals(percentiles.getMax(), (double) max);

	}

	/**
	 * Adds 5000 times of 1 and 4000 of weight times 5000, then fills the top tenth with smaller
	 * tiers so the high percentiles fall on the weighted 9000, 9950 and 9990 values.
	 */
	private CallStats createCallStats(double weight) {

		CallStatsManager cmanager = new CallStatsManager();

		CallStats stats = cmanager.add("task1");
		int idx = 0;

		for (int j = 0; j < nvalues * 0.5; j++) {
			stats.addTime(1);
			idx++;
		}

		for (int j = 0; j < nvalues * 0.4; j++) {
			stats.addTime((int)(weight *5000));
			idx++;
		}

		int n01 = nvalues / 10;
		int n005 = (int) (nvalues * 0.005);
		int n001 = (int) (nvalues * 0.001);
		// With 10000 values, n01 is 1000, n005 is 50 and n001 is 10, so nn = 1000 - 50 - 10 - 1 =
		// 939; the 1 leaves room for the single max value.
		int nn = n01 - n005 - n001 - 1;
		logger.debug("nn=" + nn + " n005=" + n005 + " n001=" + n001);

		for (int j = 0; j < nn; j++) {
			stats.addTime((int)(weight *9000));
			idx++;
		}

		for (int j = 0; j < n005; j++) {
			stats.addTime((int)(weight *9950));
			idx++;
		}

		for (int j = 0; j < n001; j++) {
			stats.addTime((int)(weight *9990));
			idx++;
		}

		// This final value brings the total to exactly 10000, the count the tests assert.
		stats.addTime(max);

		logger.debug("idx=" + idx);

		return stats;
	}

}
