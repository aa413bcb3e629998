/*
 * Saves one CallStats snapshot as a pretty-printed JSON file by copying its figures into a
 * CallStatsBean and letting Jackson serialize that bean. The write method fills the bean in
 * stages: first times and call counts, then max, mean and percentiles, then the latency histogram,
 * then optional error and failure counts per exception class. Jackson writes into an in-memory
 * string, which is then copied to the file and checked for PrintWriter errors before the file is
 * closed.
 */
package com.mironix.vtest.services.callstats.logger.json;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.ExceptionCounter;
import com.mironix.vtest.services.callstats.logger.LogWriter;
import com.mironix.vtest.services.metrics.Percentile;
import com.mironix.vtest.services.metrics.Percentiles;
import com.mironix.vtest.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonLogWriter implements LogWriter {

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * The given path gets ".json" appended, so "run1" is written to "run1.json", replacing any
     * existing file; iteration -1, the run's summary, gets "-summary.json" instead.
     */
    @Override
    public void write(File file, CallStats stats, String title, int iteration) throws IOException {

        PrintWriter pwriter = null;
        file = new File(file.getAbsolutePath() + (iteration == -1 ? "-summary.json" : ".json"));
        // The timestamp records when the log is written, not when the calls ran.
        long now = System.currentTimeMillis();


        try {
            StringWriter swriter = new StringWriter();
            // Opening the PrintWriter creates or truncates the file at once; the finally block
            // closes it whatever happens afterwards.
            pwriter = new PrintWriter(file);

            CallStatsBean bean = new CallStatsBean();
            bean.name = title;
            bean.timestamp = now;
            bean.callsPerSecond = stats.getThroughput();
            bean.accumulatedTime = stats.getAccumulatedTime();
            bean.elapsedTime = stats.getElapsedTime();
            // The deviation is computed here and stored, but the reader does not restore it.
            bean.standardDeviation = stats.calculateStandardDeviation();

            bean.calls.errors = stats.getErrorCount();
            bean.calls.failures = stats.getFailureCount();
            bean.calls.total = stats.getTotalCount();

            Percentiles percentiles = stats.getPercentiles();

            bean.callTimes.max = percentiles.getMax();
            bean.callTimes.mean = percentiles.getMean();

            List<Percentile> plist = percentiles.getPercentiles();

            for (Percentile percentile : plist) {

                // Keyed by percent, for example 99.0 mapped to that percentile's call time, in the
                // order that getPercentiles returns.
                bean.callTimes.percentiles.put(percentile.getPercent(), percentile.getValue());
            }

            Map<Integer, Integer> map = stats.getMetricsService().getValuesAsMap();
            // The TreeMap sorts the latency-to-count pairs by latency, so keys 40, 5 and 12 are
            // written as 5, 12, 40.
            TreeMap<Integer, Integer> tmap = new TreeMap<>(map);
            bean.callTimes.latencies = tmap;

            ExceptionCounter ecounter = stats.getExceptionCounter();
            Map<Class, Integer> emap = ecounter.getExceptions();

            // When no exceptions were counted the map stays null rather than empty.
            if (emap.size() > 0) {
                bean.errorCounts = new LinkedHashMap<>();
                for (Map.Entry<Class, Integer> entry : ecounter.getExceptions().entrySet()) {

                    // Each key is the class's fully qualified name, such as java.io.IOException.
                    bean.errorCounts.put(entry.getKey().getName(), entry.getValue());
                }
            }

            ExceptionCounter fcounter = stats.getFailureCounter();
            Map<Class, Integer> fmap = fcounter.getExceptions();

            if (fmap.size() > 0) {
                bean.failureCounts = new LinkedHashMap<>();
                for (Map.Entry<Class, Integer> entry : fcounter.getExceptions().entrySet()) {

                    bean.failureCounts.put(entry.getKey().getName(), entry.getValue());
                }
            }

            mapper.writerWithDefaultPrettyPrinter().writeValue(swriter, bean);

            String str = swriter.toString();
            pwriter.write(str);
            // PrintWriter swallows write errors, so its error flag is checked before it is closed.
            IoUtils.checkError(pwriter, file);

        } finally {

            if (pwriter != null) {
                pwriter.close();
            }
        }
    }

    /**
     * Prints to standard output with a prefix that names this writer.
     */
    static void debug(Object o) {
        System.out.println(">> JsonLogWriter: " + o);
    }
}
