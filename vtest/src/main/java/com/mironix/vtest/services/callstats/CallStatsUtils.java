/*
 * Static helpers for the reporter: they fold lists of CallStats into one aggregate, measure name
 * widths and sum elapsed times, and can also dump one CallStats to standard output.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.MapMetricsService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CallStatsUtils {

	/**
	 * Sums counts, accumulated time and the error and failure counters over the runs, but averages
	 * elapsed time: runs of 100 and 301 ms give 200 after integer division. The name is the last
	 * run's name, and an empty list throws ArithmeticException at that division.
	 */
	public static CallStats calcAggregateCallStats(List<CallStats> statsList) throws IOException {
		// Aggregate together the CallStats
		CallStats statsAgg = new CallStats();
		MapMetricsService pserviceAgg = statsAgg.getMetricsService();
		int totalRequestCount = 0;
		long totalElapsedTime = 0;

		// The number of runs folded in is kept as the iteration count.
		statsAgg.setNumIterations(statsList.size());

		for (CallStats stats : statsList) {
			statsAgg.setName(stats.getName());
			pserviceAgg.add(stats.getMetricsService());
			statsAgg.incrementErrorCount(stats.getErrorCount());
			statsAgg.incrementFailureCount(stats.getFailureCount());
			statsAgg.setAccumulatedTime(statsAgg.getAccumulatedTime() + stats.getAccumulatedTime());
			totalElapsedTime += stats.getElapsedTime();
			statsAgg.getExceptionCounter().addAll(stats.getExceptionCounter());
			statsAgg.getFailureCounter().addAll(stats.getFailureCounter());
			totalRequestCount += stats.getTotalCount();
		}
		statsAgg.setTotalCount(totalRequestCount);
		statsAgg.setElapsedTime(totalElapsedTime / statsList.size());
		return statsAgg;
	}

	/**
	 * Returns 0 for an empty map; a width below 1 makes the writer print names unpadded.
	 */
	public static int calcMaxWidth(Map<String, List<CallStats>> mstats) {
		// Find the max width of the name column for nice formatting.
		int maxw = 0;
		for (Map.Entry<String, List<CallStats>> entry : mstats.entrySet()) {
			for (CallStats stats : entry.getValue()) {
				maxw = Math.max(maxw, stats.getName().length());
			}
		}
		return maxw;
	}

	/**
	 * Sums the elapsed time of every run in every group, not the group averages.
	 */
	public static long calcTotalElapsedTime(Map<String, List<CallStats>> mstats) {
		long total = 0L;
		for (Map.Entry<String, List<CallStats>> entry : mstats.entrySet()) {
			for (CallStats stats : entry.getValue()) {
				total += stats.getElapsedTime();
			}
		}
		return total;
	}

	/**
	 * The reporter passes group aggregates here, so each group counts with its average elapsed
	 * time.
	 */
	public static long calcTotalElapsedTime(List<CallStats> lstats) {
		long total = 0L;
		for (CallStats stats : lstats) {
			total += stats.getElapsedTime();
		}
		return total;
	}

	public static void print(CallStats stats) {
		info("======================================================");
		info("CallStats:");
		info("\tName: " + stats.getName());
		info("\tThroughput: " + stats.getThroughput());
		info("\tAccumulatedTime: " + stats.getAccumulatedTime());
		info("\tElapsedTime: " + stats.getElapsedTime());
		info("\tTotalCount: " + stats.getTotalCount());
		info("\tErrorCount: " + stats.getErrorCount());
		info("\tFailureCount: " + stats.getFailureCount());
		info("\tStandardDeviation: " + stats.calculateStandardDeviation());
		info("\tRatio: " + stats.getRatio());
		info("\tTimestamp: " + stats.getTimestamp());
		info("\tPercentiles: " + stats.getPercentiles());
	}

	private static void info(Object message) {
		System.out.println(message);
	}

	private static void debug(Object message) {
		System.out.println(">> CallStatsUtils: " + message);
	}
}
