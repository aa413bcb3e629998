/*
 * Records times as a histogram from each distinct time to how many times it occurred, plus a
 * running totalCount kept equal to the sum of those counts. Percentiles, totals and getValues
 * expand the histogram back into one entry per occurrence. Counts from another instance can be
 * merged in, and the histogram is written as sorted "time count" lines that read loads back.
 * Mutating methods lock on this instance.
 */
package com.mironix.vtest.services.metrics.novo;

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

public class MapMetricsService extends BaseMetricsService {
    private static final Logger logger = Logger.getLogger(MapMetricsService.class);
    /**
     * Keys are times and values their occurrence counts; HashMap order is arbitrary, so anything
     * needing order sorts afterwards.
     */
    private final Map<Integer,Integer> map = new HashMap<Integer,Integer> ();
    private int totalCount;
    
    public MapMetricsService(List<Double> pvalues) {
        // The caller's list is stored as given, replacing the defaults, and percentiles come out
        // in its order.
        this.pvalues = pvalues;
    }

    /**
     * adds a time. the time is added to a map with a count.
     * It does not actually add the time as a value.
     */
    @Override
    public synchronized void add(int time) {
        Integer count = map.get(time);
        if (count==null) {
            map.put(time, 1);
        } else {
            map.put(time, count + 1);
        }
        totalCount++;
    }
    
    
    /**
     * adds a number of values of the time. 
     */
    public synchronized void add(int time, int count) {
        Integer ccount = map.get(time);
        if (ccount==null) {
            map.put(time, count);
        } else {
            map.put(time, count + ccount);
        }
        totalCount+=count;
    }

    @Override
    public synchronized Percentiles getPercentiles() {
        // Sized from totalCount, so the array is exactly filled only while totalCount matches the
        // sum of the map's counts.
        int[] array = new int[totalCount];
        int j=0;
        long totalTime = 0;
        int max = 0;
        for (Map.Entry<Integer,Integer> entry : map.entrySet()) {
            int time = entry.getKey();
            int nvalues = entry.getValue();
            // The cast to long keeps time * nvalues from overflowing int before it is summed.
            totalTime += (long) time * nvalues;
            for (int k=0;k<nvalues;k++) {
                array[j++] = time;
                max = Math.max(max, time);
            }
        }
        Percentiles percentiles = calcPercentiles(array);
        // With nothing recorded this divides 0 by 0 and gives NaN.
        percentiles.setMean( (double)totalTime/totalCount);
        percentiles.setMax(max);
        percentiles.setTotal(totalTime);
        percentiles.setCount(array.length);
        return percentiles;
    }

    public Percentiles calcPercentiles(int[] values) {
        // Sorts the caller's array in place. The expanded array arrives in hash order, so this
        // sort is what makes picking by rank valid.
        Arrays.sort(values);
        Percentiles percentiles = new Percentiles();
        if (values.length==0) {
            return percentiles;
        }
        // pvalues are given in percent
        for (double pvalue : pvalues) {
            // Index is floor(length * p / 100); with length 10 and p 50 that picks index 5. A p of
            // 100 picks the last one.
            int percentile = values[Math.min(values.length - 1, (int) (values.length * pvalue / 100))];
            percentiles.addPercentile(percentile);
        }
        return percentiles;
    }

    /**
     * Adds the other service's counts into this one key by key, and its totalCount to this
     * totalCount. Only this instance's lock is held while the other service's map is read.
     */
    public synchronized void add(MapMetricsService pservice2) {
        Map<Integer, Integer> map2 = pservice2.map;
        totalCount+=pservice2.totalCount;
        for (Map.Entry<Integer, Integer> entry2 : map2.entrySet()) {
            int time2 = entry2.getKey();
            int nvalues2 = entry2.getValue();
            
            Integer nvalues = map.get(time2);
            if (nvalues != null) {
                nvalues2 += nvalues;
            }
            map.put(time2, nvalues2);
        }
    }

    @Override
    public synchronized List<Integer> getValues() {
        List<Integer> list = new ArrayList<Integer> ();
        for (Map.Entry<Integer,Integer> entry : map.entrySet()) {
            int time = entry.getKey();
            int nvalues = entry.getValue();
            for (int j=0;j<nvalues;j++) {
                list.add(time);
            }
        }
        return list;
    }
    
    @Override
    public synchronized double calculateMean() {
        long total = calculateTotal();
        double mean = (double) total / totalCount;
        return mean;
    }

    @Override
    public long calculateTotal() {
        List<Integer> list = getValues();
        long total = 0;
        for (int val : list) {
            total+=val;
        }
        return total;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public int getUniqueCount() {
        return map.size();
    }


    @Override
    public void writeToFile(File file) throws IOException {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(file);
            write(writer, file.getName());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    @Override
    public synchronized void write(PrintWriter writer, String filename) throws IOException {
        // Copying into a TreeMap orders the lines by ascending time.
        TreeMap<Integer, Integer> tmap = new TreeMap<Integer, Integer> (map);
        for (Map.Entry<Integer, Integer> entry : tmap.entrySet()) {
            writer.println(entry.getKey() + " " + entry.getValue());
            IoUtils.checkError(writer, filename);
        }
        // Flushes but leaves the writer open; writeToFile closes it.
        writer.flush();
    }
    
    
    /**
     * reads values.
     * postcondition: values reloaded
     */
    @Override
    public synchronized void read(BufferedReader reader) throws IOException {
        int total =0;
        map.clear();
        for (;;) {
            String line = reader.readLine();
            if (line==null) {
                break;
            }
            // Splits on a single space, matching write's format. Lines without exactly two fields,
            // such as blank ones, are skipped.
            String[] toks= line.split(" ");
            if (toks.length!=2) {
                continue;
            }
            int key = Integer.parseInt(toks[0]);
            int value = Integer.parseInt(toks[1]);
            total += value;
            map.put(key, value);
        }
        // totalCount is rebuilt from the counts in the file rather than carried over.
        totalCount = total;
    }

    @Override
    public Map<Integer, Integer> getValuesAsMap() {
        return map;
    }
    
    public String toString() {
        int uniqueCount = map.size();
        // The ratio of distinct times to all records is left out when totalCount is below one,
        // avoiding a division by zero. For example, 3 distinct times over 6 records prints
        // ratio=0.5000.
        String sratio = totalCount < 1 ?  "" : " ratio=" + String.format("%.4f",  (double)uniqueCount/(double) totalCount);
        return "uniqueCount=" + uniqueCount + " totalCount=" + totalCount + sratio;
    }
}
