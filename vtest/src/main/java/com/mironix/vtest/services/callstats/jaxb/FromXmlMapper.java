/*
 * Copies a JAXB CallStats object into the service-side CallStats type. The name, call counts,
 * elapsed and accumulated times and ratio are copied field by field, and then the latencies text
 * is parsed by the target's metrics service.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.Calls;
import com.mironix.vtest.services.callstats.CallStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/** XML to Object mapper. */
public class FromXmlMapper {

    public static CallStats fromJaxb(com.mironix.vtest.callstats.jaxb.CallStats xstats) throws IOException {
        CallStats stats = new CallStats();
        stats.setName(xstats.getName());
        Calls xcalls = xstats.getCalls();
        stats.setTotalCount(xcalls.getTotal());
        stats.setErrorCount(xcalls.getErrors());
        stats.setFailureCount(xcalls.getFailures());
        stats.setElapsedTime(xstats.getElapsedTime());
        stats.setAccumulatedTime(xstats.getAccumulatedTime());
        stats.setRatio(xstats.getCallRatio());
        // The latencies arrive as one text block, which is wrapped in a reader so the metrics
        // service can read it as a stream.
        String slat = xstats.getLatencies();  // jaxb
        BufferedReader reader = new BufferedReader(new StringReader(slat));
        stats.getMetricsService().read(reader);
        return stats;
    }

    private static void debug(Object msg) {
        System.out.println(">> FromXmlMapper: " + msg);
    }
}
