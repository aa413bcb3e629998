/*
 * Builds a JAXB CallStats from the service-side CallStats so it can be written as XML. Every
 * overload ends in toJaxb(stats, name, writeLatencies), which copies throughput, times, standard
 * deviation, call counts, percentiles, exception counts and, optionally, the latencies text. The
 * overloads that take a ratio then override the call ratio and add the property list. The two
 * overloads without a ratio never write properties.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;
import com.mironix.vtest.callstats.jaxb.Calls;
import com.mironix.vtest.callstats.jaxb.ExceptionCount;
import com.mironix.vtest.callstats.jaxb.ExceptionCountList;
import com.mironix.vtest.callstats.jaxb.ObjectFactory;
import com.mironix.vtest.callstats.jaxb.Percentiles;
import com.mironix.vtest.callstats.jaxb.Property;
import com.mironix.vtest.callstats.jaxb.PropertyList;
import com.mironix.vtest.services.callstats.ExceptionCounter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

/** Object to XML mapper. */
public class ToXmlMapper {

    /**
     * Same as the four-argument form, with latencies written.
     */
    public static CallStats toJaxb(com.mironix.vtest.services.callstats.CallStats stats, String name, Double ratio) {
        return toJaxb(stats, name, ratio, true);
    }

    /**
     * Properties are added only here, so a caller that needs them must use a ratio overload, even
     * with a null ratio.
     */
    public static CallStats toJaxb(com.mironix.vtest.services.callstats.CallStats stats, String name, Double ratio, boolean writeLatencies) {
        CallStats xstats = toJaxb(stats, name, writeLatencies);
        // A given ratio takes the place of the stats' own.
        if (ratio != null) {
            xstats.setCallRatio(ratio);
        }

        // property
        Map<String, String> pmap = stats.getProperties();
        // An empty property map leaves the properties element unset rather than writing an empty
        // list.
        if (pmap.size() > 0) {
            PropertyList plist = new PropertyList();
            List<Property> pplist = plist.getProperty();
            xstats.setProperties(plist);
            for (Map.Entry<String, String> entry : pmap.entrySet()) {
                Property prop = new Property();
                pplist.add(prop);
                prop.setName(entry.getKey());
                prop.setValue(entry.getValue());
            }
        }
        return xstats;
    }

    /**
     * Writes latencies but, unlike the ratio overloads, no properties.
     */
    public static CallStats toJaxb(com.mironix.vtest.services.callstats.CallStats stats, String name) {
        return toJaxb(stats, name, true);
    }

    // POJO to XML
    public static CallStats toJaxb(com.mironix.vtest.services.callstats.CallStats stats, String name, boolean writeLatencies) {
        
        // timestamp: current time for all task files
        long now = System.currentTimeMillis();

        ObjectFactory factory = new ObjectFactory();
        CallStats xstats = factory.createCallStats();
        xstats.setName(name);
        xstats.setCallsPerSecond(stats.getThroughput());
        xstats.setAccumulatedTime(stats.getAccumulatedTime());
        xstats.setElapsedTime(stats.getElapsedTime());
        xstats.setStandardDeviation(stats.calculateStandardDeviation());
        // Every call stamps the current time, so converting the same stats twice gives different
        // timestamps.
        xstats.setTimestamp(JaxbUtils.convert(now));
        // A null ratio leaves callRatio unset here; the ratio overloads may still set it
        // afterwards.
        if (stats.getRatio() != null) {
            xstats.setCallRatio(stats.getRatio());
        }
        
        // total, errors, failures
        Calls xcalls = new Calls();
        xstats.setCalls(xcalls);
        xcalls.setTotal(stats.getTotalCount());
        xcalls.setErrors(stats.getErrorCount());
        xcalls.setFailures(stats.getFailureCount());
        
        // percentiles
        Percentiles xpercentiles = new Percentiles();
        xstats.setPercentiles(xpercentiles);
        // Six values are copied: percentile50, 90, 99, 995, 999 and max.
        com.mironix.vtest.services.metrics.Percentiles percentiles = stats.getPercentiles();
        xpercentiles.setPercentile50(percentiles.getPercentile50());
        xpercentiles.setPercentile90(percentiles.getPercentile90());
        xpercentiles.setPercentile99(percentiles.getPercentile99());
        xpercentiles.setPercentile995(percentiles.getPercentile995());
        xpercentiles.setPercentile999(percentiles.getPercentile999());
        xpercentiles.setMax(percentiles.getMax());
        
        // Exceptions
        ExceptionCounter ecounter = stats.getExceptionCounter();
        Map<Class, Integer> emap = ecounter.getExceptions();
        // Exceptions are written only when at least one was counted, each as its class's fully
        // qualified name and its count.
        if (emap.size() > 0) {
            ExceptionCountList elist = new ExceptionCountList();
            xstats.setExceptionCounts(elist);
            for (Map.Entry<Class, Integer> entry : ecounter.getExceptions().entrySet()) {
                ExceptionCount ecount = new ExceptionCount();
                elist.getExceptionCount().add(ecount);
                ecount.setClassname(entry.getKey().getName());
                ecount.setCount(entry.getValue());
            }
        }

        // Latencies: 
        // latency, count
        // 3   1
        // 7   2
        // 109     1
        // . . .
        if (writeLatencies) {
            
            try {
                // Write to internal buffer
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                PrintWriter writer = new PrintWriter(out);
                stats.getMetricsService().write(writer, "?");
                // The writer is closed before the buffer is read, so no text is left behind in it.
                writer.close();
                // The bytes are turned back into text with the platform default charset, the same
                // one the PrintWriter used to encode them.
                xstats.setLatencies(out.toString());

            } catch (IOException e) {
                // An IOException only prints an error; the stats are still returned, without
                // latencies.
                System.out.println("ERROR: " + e);
            }
        }
        return xstats;
    }

    private static void debug(Object msg) {
        System.out.println(">> ToXmlMapper: " + msg);
    }
}
