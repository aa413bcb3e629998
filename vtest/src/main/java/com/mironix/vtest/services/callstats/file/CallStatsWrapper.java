package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.util.Map;

/**
 * Holds the JAXB CallStats with its latencies as a map of latency to count, for writing as JSON.
 */

public class CallStatsWrapper 
{
    /**
     * JsonLogWriter builds this without latency text.
     */
    private CallStats xstats;
    /**
     * JsonLogWriter sets a TreeMap here, so latencies reach the JSON in ascending key order.
     */
    private Map<Integer,Integer> latencies;
    
    public CallStats getXstats()
    {
        return xstats;
    }
    public void setXstats( CallStats xstats )
    {
        this.xstats = xstats;
    }
    public Map<Integer,Integer> getLatencies()
    {
        return latencies;
    }
    public void setLatencies( Map<Integer,Integer> latencies )
    {
        this.latencies = latencies;
    }
}
