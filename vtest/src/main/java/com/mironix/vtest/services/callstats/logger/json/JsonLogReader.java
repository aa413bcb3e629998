package com.mironix.vtest.services.callstats.logger.json;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.metrics.MapMetricsService;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonLogReader {

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Jackson closes the reader once the file is read.
     */
    public CallStats read(File file) throws IOException {

        FileReader reader = new FileReader(file);

        CallStatsBean bean = mapper.readValue(reader, CallStatsBean.class);
        CallStats stats = mapToCallStats(bean);

        return stats;
    }


    /**
     * Only name, timestamp, times, total, error and failure counts and latencies are restored;
     * percentiles and deviation are recalculated from the latencies.
     */
    public CallStats mapToCallStats(CallStatsBean bean) {

        CallStats stats = new CallStats();
        stats.setName(bean.name);
        // The timestamp is epoch milliseconds, as written by JsonLogWriter.
        stats.setTimestamp(new Date(bean.timestamp));
        stats.setAccumulatedTime(bean.accumulatedTime);
        stats.setElapsedTime(bean.elapsedTime);
        // A NullPointerException follows if the JSON has no "calls" object, since Jackson then
        // sets it null.
        stats.setTotalCount(bean.calls.total);
        stats.setErrorCount(bean.calls.errors);
        stats.setFailureCount(bean.calls.failures);

        MapMetricsService mservice = new MapMetricsService();
        stats.setMetricsService(mservice);

        //put value-frequencies into the metrics service.
        
        for(Map.Entry<Integer, Integer> entry : bean.callTimes.latencies.entrySet()) {
            
            // Each entry is a value and its frequency, so a latency of 12 seen 5 times is added as
            // (12, 5).
            mservice.add(entry.getKey(), entry.getValue());
        }

        return stats;
    }
}
