/*
 * Public-field holder for one run's call statistics, which JsonLogWriter fills and Jackson turns
 * into JSON, and which JsonLogReader reads back.
 */
package com.mironix.vtest.services.callstats.logger.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallStatsBean {

    public String name;
    public long timestamp;
    public double callsPerSecond;
    public long accumulatedTime;
    public long elapsedTime;
    public double standardDeviation;
    /**
     * Starts non-null so the writer can set the nested fields directly.
     */
    public Calls calls = new Calls();
    public CallTimes callTimes = new CallTimes();
    public Map<String, Integer> errorCounts;
    public Map<String, Integer> failureCounts;

    public static class Calls {

        public int errors;
        public int failures;
        public int total;
    }

    public static class CallTimes {

        public double max;
        public double mean;
        public Map<Double, Double> percentiles = new LinkedHashMap<>();
        public Map<Integer, Integer> latencies;
    }
}
