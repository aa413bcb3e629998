/*
 * Holds the results gathered for one task run: addTime feeds each latency to a MapMetricsService
 * and counts it, addException and addFailure count errors and failures both as totals and per
 * exception in two ExceptionCounters, and callers set or add the elapsed and accumulated times.
 * From these it derives throughput, standard deviation and percentiles, and it carries a name,
 * properties, extras, a timestamp and a ratio for reporting. The counters are atomic, while the
 * time fields, ratio and collections are plain fields with no synchronization.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.metrics.FivePercentiles;
import com.mironix.vtest.services.metrics.MapMetricsService;
import com.mironix.vtest.services.metrics.Percentiles;
import com.mironix.vtest.util.MathUtils;
import com.mironix.vtest.util.NameValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CallStats
{
    /**
     * Receives every latency passed to addTime, and percentiles and standard deviation are read
     * back from it; after setMetricsService the new service's samples take the place of those
     * gathered so far, while totalCount is left as it was.
     */
    private MapMetricsService pservice = new MapMetricsService();
    
    private final AtomicInteger totalCount = new AtomicInteger(0);
    private final AtomicInteger errorCount = new AtomicInteger(0);
    private final AtomicInteger failureCount = new AtomicInteger(0);
    private final ExceptionCounter ecounter = new ExceptionCounter();
    private final ExceptionCounter fcounter = new ExceptionCounter();
    private long accumulatedTime;
    private long elapsedTime;

    public CallStats()
    {
    }
    public CallStats(String name)
    {
        this.name = name;
    }
    public int getTotalCount()
    {
        return totalCount.intValue();
    }
    public int getErrorCount()
    {
        return errorCount.intValue();
    }
    public int getFailureCount()
    {
        return failureCount.intValue();
    }
    /**
     * The set methods overwrite a counter outright and the increment methods add to it; neither
     * touches the ExceptionCounters, so after a set the totals and the per-exception counts can
     * disagree.
     */
    public void setErrorCount(int count)
    {
        errorCount.getAndSet(count);
    }
    public void setFailureCount(int count)
    {
        failureCount.getAndSet(count);
    }
    public void incrementErrorCount(int count)
    {
        errorCount.getAndAdd(count);
    }
    public void incrementFailureCount(int count)
    {
        failureCount.getAndAdd(count);
    }
    public void setTotalCount(int count)
    {
        totalCount.getAndSet(count);
    }
    public long getAccumulatedTime()
    {
        return accumulatedTime;
    }
    public void setAccumulatedTime(long accumulatedTime)
    {
        this.accumulatedTime = accumulatedTime;
    }
    public void incrementAccumulatedTime(long ms)
    {
        accumulatedTime += ms;
    }
    public long getElapsedTime()
    {
        return elapsedTime;
    }
    public void setElapsedTime(long elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }
    public FivePercentiles getFivePercentiles()
    {
        return pservice.getFivePercentiles();
    }
    public Percentiles getPercentiles()
    {
        return pservice.getPercentiles();
    }
    public void setMetricsService(MapMetricsService pservice)
    {
        this.pservice = pservice;
    }
    public void incrementErrorCount()
    {
        errorCount.getAndIncrement();
    }
    public void incrementFailureCount()
    {
        failureCount.getAndIncrement();
    }
    /**
     * totalCount rises only here, so errors and failures recorded alone through the other methods
     * do not raise it.
     */
    public void addTime(int time)
    {
        pservice.add(time);
        totalCount.getAndIncrement();
    }
    public double getThroughput()
    {
        // The count is first divided by numIterations in integer arithmetic, dropping any
        // remainder (5 calls over 2 iterations count as 2), then divided by elapsedTime and scaled
        // by 1000, which gives calls per second when elapsedTime is in milliseconds; a
        // numIterations of zero throws ArithmeticException.
        return (MathUtils.divide(totalCount.get()/numIterations, elapsedTime) * 1000);
    }
    /**
     * Defaults to 1 so throughput covers the whole run until a caller sets an iteration count.
     */
    private int numIterations = 1;
    public int getNumIterations()
    {
        return numIterations;
    }
    public void setNumIterations(int numIterations)
    {
        this.numIterations = numIterations;
    }
    public MapMetricsService getMetricsService()
    {
        return pservice;
    }
    /**
     * Raises errorCount without recording a latency, and returns whatever the exception counter
     * reports for this exception.
     */
    public Integer addException(Exception ex)
    {
        errorCount.getAndIncrement();
        
        return ecounter.add(ex);
    }
    public Integer addFailure(FailureException ex)
    {
        failureCount.getAndIncrement();
        
        return fcounter.add(ex);
    }
    public ExceptionCounter getExceptionCounter()
    {
        return ecounter;
    }    
    public ExceptionCounter getFailureCounter()
    {
        return fcounter;
    }    
    public Double calculateStandardDeviation()
    {
        return getMetricsService().calculateStandardDeviation();
    }
    public String formatStandardDeviation()
    {
        Double sd = calculateStandardDeviation();
        // A null deviation prints as "?"; otherwise it is padded to five characters with two
        // decimals, so 1.5 prints as " 1.50".
        if (sd == null)
            return "?";
        else
            return String.format("%5.2f", sd);
    }
    
    private String name = "";
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * LinkedHashMap keeps the properties in insertion order.
     */
    private Map<String,String> properties = new LinkedHashMap<String,String>();
    public Map<String,String> getProperties()
    {
        return properties;
    }
    public void setProperties(Map<String,String> properties)
    {
        this.properties = properties;
    }
    
    private Date timestamp = new Date();
    /**
     * Null until set; CallStatsManager.calc sets it to this entry's share of the elapsed time
     * summed over its name group.
     */
    private Double ratio;
    
    public Date getTimestamp()
    {
        return timestamp;
    }
    public void setTimestamp(Date timestamp)
    {
        this.timestamp = timestamp;
    }
    public Double getRatio()
    {
        return ratio;
    }
    public void setRatio(Double ratio)
    {
        this.ratio = ratio;
    }
    private List<NameValue> extras = new ArrayList<NameValue>();
    public List<NameValue> getExtras()
    {
        return extras;
    }
    public void setExtras(List<NameValue> extras)
    {
        this.extras = extras;
    }
    public void addExtra(NameValue extra)
    {
        extras.add(extra);
    }
    public void addExtra(String name, Object value)
    {
        extras.add(new NameValue(name, value));
    }
    
    @Override
    public String toString()
    {
        // Summarizes counters and times only; percentiles, properties and the contents of the
        // extras are left out, and the extras appear just as a count.
        StringBuilder buff = new StringBuilder();
        buff.append("name=" + name);
        buff.append(" elapsedTime=" + elapsedTime);
        buff.append(" #total=" + totalCount);
        buff.append(" #errors=" + errorCount);
        buff.append(" #failures=" + failureCount);
        buff.append(" accumulatedTime=" + accumulatedTime);
        buff.append(" ratio=" + ratio);
        buff.append(" #extras=" + extras.size());
        
        return buff.toString();
    }
    private void debug(Object o)
    {
        System.out.println(">> CallStats: " + o);
    }
}
