/*
 * Keeps every added value in a list and derives percentiles, mean, max and totals from that list
 * on demand. It writes the values one per line and reads that same format back. Most methods
 * synchronize on the instance, so adds from several threads can interleave with reporting.
 * getValues returns the live list itself, so callers see, and can change, the stored data.
 */
package com.mironix.vtest.services.metrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tracks call stats with a list.
 * 
 * See <code>MapMetricsService</code> for an implementation
 * more suitable to high volume call stats.
 */
public class BasicMetricsService extends BaseMetricsService
{
    private List<Integer> values = new ArrayList<Integer>();

    public BasicMetricsService()
    {
        super();
    }
    
    public BasicMetricsService(List<Double> percents)
    {
        super(percents);
    }
    
    @Override
    public synchronized void add(int value)
    {
        values.add(value);
    }
    
    @Override
    public synchronized Percentiles getPercentiles()
    {
        // Sorts the stored list in place because calcPercentiles expects sorted input; the
        // insertion order is lost from then on.
        Collections.sort(values);
        int length = values.size();
        long totalValue = 0;
        // Max starts at 0, so with no values the reported max is 0.
        int max = 0;
        for (int value : values) {
            totalValue += value;
            max = Math.max(max, value);
        }
        Percentiles percentiles = calcPercentiles(values);
        // With no values this is 0/0 in double arithmetic, which yields NaN rather than throwing.
        percentiles.setMean((double)totalValue/length);
        percentiles.setMax(max);
        percentiles.setTotal(totalValue);
        percentiles.setCount(length);
        return percentiles;
    }
    
    /**
     * Calculate percentile from a sorted list
     * of values.
     */
    public Percentiles calcPercentiles(List<Integer> values)
    {
        // Levels come from this service's percents. An empty list returns the object with no
        // values set, since there is nothing to index.
        Percentiles percentiles = new Percentiles(percents);
        if (values.size() == 0)
            return percentiles;
        List<Percentile> pvalues = percentiles.getPercentiles();
        for (Percentile pvalue : pvalues) {
            // The index is size times percent, rounded down; e.g. 20 values at 0.90 gives index
            // 18. A percent of 1.0 gives the last one.
            int percentile = values.get(Math.min(values.size()-1, (int)(values.size()*pvalue.getPercent())));
            pvalue.setValue(percentile);
        }
        return percentiles;
    }
    
    @Override
    public List<Integer> getValues()
    {
        return values;
    }

    @Override
    public Map<Integer, Integer> getValuesAsMap()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public int getTotalCount()
    {
        return values.size();
    }

    @Override
    public synchronized void writeToFile(File file) throws IOException
    {
        // Writes one value per line, the only format that read parses back.
        PrintWriter out = new PrintWriter(file);
        for (int value : values) {
            out.println(value);
        }
        out.close();
    }
    
    /**
     * Write metrics to log writer
     */
    @Override
    public synchronized void write(PrintWriter out, String filename) throws IOException
    {
        for (int value : values) {
            out.println(value);
        }
    }
    
    /**
     * Reads metrics from a reader for
     * the log file. 
     */
    @Override
    public synchronized void read(BufferedReader reader) throws IOException
    {
        // Clearing first makes a read replace the current values rather than add to them. A
        // non-numeric line throws NumberFormatException and leaves only the values read before it.
        values.clear();
        for (;;) {
            String line = reader.readLine();
            if (line == null)
                break;
            int value = Integer.parseInt(line);
            values.add(value);
        }
    }

    @Override
    public synchronized long calculateTotal()
    {
        long total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    @Override
    public synchronized double calculateMean()
    {
        long total = calculateTotal();
        // Like the mean in getPercentiles, an empty list gives 0/0, which is NaN.
        double mean = (double)total/values.size();
        return mean;
    }

    //----
    // Object
    //----
    @Override
    public String toString()
    {
        return "count=" + values.size();
    }
}
