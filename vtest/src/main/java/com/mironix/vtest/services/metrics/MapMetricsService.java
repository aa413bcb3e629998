/*
 * Counts how often each integer value occurs in a hash map instead of storing every value, and
 * keeps a running totalCount of all occurrences. Percentiles, the total and getValues expand the
 * counts back into a full array or list on demand, so their memory grows with totalCount, not with
 * the number of distinct values. write emits one "value count" line per distinct value in
 * ascending order. read parses that format back, replacing the map and recomputing totalCount.
 * Instances can be merged with add(MapMetricsService).
 */
package com.mironix.vtest.services.metrics;

import com.mironix.vtest.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Optimized for large call counting by using a map rather than a list.
 * 
 */
public class MapMetricsService extends BaseMetricsService
{
    private static final Logger logger = Logger.getLogger(MapMetricsService.class);
    private final Map<Integer,Integer> map = new HashMap<Integer,Integer>();
    /**
     * The adds and read keep totalCount equal to the sum of the map's counts; getPercentiles sizes
     * its array from it and the mean divides by it.
     */
    private int totalCount;
    
    public MapMetricsService()
    {
        super();
    }
    
    public MapMetricsService(List<Double> percents)
    {
        super(percents);
    }
    
    @Override
    public synchronized void add(int time)
    {
        // For example, adding 5 twice leaves the map as {5=2} and totalCount as 2.
        Integer count = map.get(time);
        if (count == null) {
            map.put(time, 1);
        }
        else {
            map.put(time, count+1);
        }
        totalCount++;
    }
    
    /**
     * Records count occurrences of time in one step; for example, add(7,3) then add(7,2) gives
     * {7=5} and raises totalCount by 5.
     */
    public synchronized void add(int time, int count)
    {
        Integer ccount = map.get(time);
        if (ccount == null) {
            map.put(time, count);
        }
        else {
            map.put(time, count+ccount);
        }
        totalCount+=count;
    }
    
    @Override
    public synchronized Percentiles getPercentiles()
    {
        //----
        // Calc percentiles
        //----
        int[] array = new int[totalCount];
        int j = 0;
        long totalTime = 0;
        int max = 0;

        // Expands each (time, count) entry into count copies. HashMap order is arbitrary, so
        // calcPercentiles sorts afterwards. For example, {9=1, 3=2} becomes [3,3,9], with total
        // 15, mean 5.0 and max 9.
        for (Map.Entry<Integer,Integer> entry : map.entrySet()) {
            int time = entry.getKey();
            int nvalues = entry.getValue();
            // Casting to long before multiplying keeps time times count from overflowing int
            // before it is summed.
            totalTime+=(long)time*nvalues;
            for (int k=0; k < nvalues; k++) {
                array[j++] = time;
                max = Math.max(max, time);
            }
        }

        Percentiles percentiles = calcPercentiles(array);
        percentiles.setMean((double)totalTime/totalCount);
        percentiles.setMax(max);
        percentiles.setTotal(totalTime);
        percentiles.setCount(array.length);
        return percentiles;
    }
    
    /**
     * Calculate percentile from a sorted list
     * of values.
     */
    public Percentiles calcPercentiles(int[] values)
    {
        // Sorts the caller's array in place, so callers need not pass it sorted.
        Arrays.sort(values);
        
        Percentiles percentiles = new Percentiles(percents);
        if (values.length == 0)
            return percentiles;
        List<Percentile> pvalues = percentiles.getPercentiles();
        for (Percentile pvalue : pvalues) {
            // Index is length times percent, rounded down; e.g. 50 values at 0.99 gives index 49,
            // the last one. A percent of 1.0 gives the last one too.
            int percentile = values[Math.min(values.length-1, (int)(values.length*pvalue.getPercent()))];
            pvalue.setValue(percentile);
        }
        return percentiles;
    }
    
    /**
     * Add entries in args to this map.
     * @param pservice2
     */
    public synchronized void add(MapMetricsService pservice2)
    {
        // Reads the other service's map directly, without locking it.
        Map<Integer, Integer> map2 = pservice2.map;
        // Merges by adding the other totalCount and summing the counts per key. For example, {4=1}
        // merged with {4=2, 6=1} gives {4=3, 6=1} and totalCount 4.
        totalCount+=pservice2.totalCount;
        for (Map.Entry<Integer, Integer> entry2 : map2.entrySet()) {
            int time2 = entry2.getKey();
            int nvalues2 = entry2.getValue();
            Integer nvalues = map.get(time2);
            if (nvalues != null) { 
                nvalues2+=nvalues;
            }
            map.put(time2, nvalues2);
        }
    }

    /**
     * *** use with care ***
     * <p>
     * This can be memory intensive
     * for large number of percentiles.
     */
    @Override
    public synchronized List<Integer> getValues()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int time = entry.getKey();
            int nvalues = entry.getValue();
            for (int j=0; j < nvalues; j++) {
                list.add(time);
            }
        }
        return list;
    }
    
    @Override
    public synchronized double calculateMean()
    {
        long total = calculateTotal();
        // When totalCount is 0 the mean is 0/0, which is NaN.
        double mean = (double)total/totalCount;
        return mean;
    }

    @Override
    public long calculateTotal()
    {
        // Builds the full expanded list just to sum it, so the cost grows with totalCount. The
        // result matches the total that getPercentiles computes.
        List<Integer> list = getValues();
        long total = 0;
        for (int val : list) {
            total += val;
        }
        return total;
    }
    
    @Override
    public int getTotalCount()
    {
        return totalCount;
    }

    /**
     * Number of unique values in map
     */
    public int getUniqueCount()
    {
        return map.size();
    }
    
    @Override
    public void writeToFile(File file) throws IOException
    {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(file);
            // The file name is passed on for the write error check, and the finally block closes
            // the writer even if write throws.
            write(writer, file.getName());
        }
        finally {
            if (writer != null)
                writer.close();
        }
    }
    
    /**
     * Write metrics to log writer
     */
    @Override
    public synchronized void write(PrintWriter writer, String filename) throws IOException
    {
        // Save as tree map to get some ordering on the output
        TreeMap<Integer,Integer> tmap = new TreeMap<Integer,Integer>(map);
        for (Map.Entry<Integer, Integer> entry : tmap.entrySet()) {
            // Each line is "value count", for example "12 40". read splits on that single space,
            // and the TreeMap copy puts values in ascending order.
            writer.println(entry.getKey() + " " + entry.getValue());
            IoUtils.checkError(writer, filename);
        }
        writer.flush();
    }

    /**
     * Reads metrics from a reader for
     * the log file. 
     */
    @Override
    public synchronized void read(BufferedReader reader) throws IOException
    {
        int total = 0;
        map.clear();
        for (;;) {
            String line = reader.readLine();
            if (line == null)
                break;
            // Splits on one space only, matching the separator that write uses.
            String[] toks = line.split(" ");
            // Skip lines that are not "key count" pairs
            if (toks.length != 2)
                continue;
            int key = Integer.parseInt(toks[0]);
            int value = Integer.parseInt(toks[1]);
            total += value;
            map.put(key, value);
        }
        // Sets totalCount from the counts just parsed so that it matches the new map.
        totalCount = total;
    }
    
    @Override
    public Map<Integer, Integer> getValuesAsMap()
    {
        // Returns the live map, not a copy, so changes made through it are not reflected in
        // totalCount.
        return map;
    }
    
    //----
    // Object
    //----
    @Override
    public String toString()
    {
        int uniqueCount = map.size();
        // Ratio of distinct values to occurrences; for example, 3 unique values over 12 total
        // prints ratio=0.2500. It is left out when totalCount is below 1, which avoids dividing by
        // zero.
        String sratio = totalCount < 1 ? "" : 
            " ratio=" + String.format("%.4f", (double) uniqueCount/totalCount);
        return "uniqueCount=" + uniqueCount + 
               " totalCount=" + totalCount +
               sratio;
    }
    
    //----
    // Private
    //----
    @SuppressWarnings("unused")
    private void debug(Object o)
    {
        System.out.println(">> MapMetrics: " + o);
    }
}
