/*
 * Keeps every recorded time as its own entry in one list, guarded by this object's lock on most
 * methods. getPercentiles sorts that list in place before picking values by rank, so later reads
 * of getValues see the sorted order. Files hold one integer per line, the layout read expects.
 */
package com.mironix.vtest.services.metrics.novo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BasicMetricsService extends BaseMetricsService {
    private List<Integer> values =  new ArrayList<Integer> ();
    
    public synchronized void add(int value) {
        values.add(value);
    }
    
    @Override
    public synchronized Percentiles getPercentiles() {
        // Sorting is required because calcPercentiles picks by position. With no values the mean
        // below is 0.0/0, that is NaN, while the percentile list stays empty.
        Collections.sort(values);
        int length = values.size();
        long totalValue = 0;
        int max = 0;
        for (int value : values) {
            totalValue += value;
            max = Math.max(max, value);
        }
        Percentiles percentiles = calcPercentiles(values);
        percentiles.setMean((double)totalValue / length);
        percentiles.setMax(max);
        percentiles.setTotal(totalValue);
        percentiles.setCount(length);
        return percentiles;
        
    }

    /**
     * Precondition: values sorted ascending. The index is floor(size * p / 100), so ten values at
     * p 90 give index 9, the largest.
     */
    public Percentiles calcPercentiles(List<Integer> values) {
        Percentiles percentiles = new Percentiles();
        if (values.size()==0) {
            return percentiles;
        }
        // pvalues are given in percent
        for (double pvalue : pvalues) {
            int percentile = values.get((int) (values.size() * pvalue / 100));
            percentiles.addPercentile(percentile);
        }
        return percentiles;
    }

    @Override
    public List<Integer> getValues() {
        // Returns the stored list itself rather than a copy, so sorting it from outside reorders
        // this service's data.
        return values;
    }

    @Override
    public Map<Integer, Integer> getValuesAsMap() {
        throw new UnsupportedOperationException();
        
    }

    @Override
    public int getTotalCount() {
        return values.size();
    }

    @Override
    public synchronized void writeToFile(File file) throws IOException {
        PrintWriter out = new PrintWriter(file);
        for (int value : values) {
            out.println(value);
        }
        out.close();
    }

    @Override
    public synchronized void write(PrintWriter out, String filename) throws IOException {
        for (int value : values) {
            out.println(value);
        }
    }
    
    /**
     * reads values.
     * postcondition: values reloaded
     */
    @Override
    public synchronized void read(BufferedReader reader) throws IOException {
        // Clears first so the file replaces, not extends, the current values. A blank or
        // non-numeric line makes parseInt throw, leaving only the values read so far.
        values.clear();
        for (;;) {
            String line = reader.readLine();
            if (line==null) {
                break;
            }
            int value = Integer.parseInt(line);
            values.add(value);
        }
    }

    @Override
    public synchronized long calculateTotal() {
        long total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }
    
    @Override
    public synchronized double calculateMean() {
        long total = calculateTotal();
        double mean = (double) total / values.size();
        return mean;
    }

    public String toString() {
        return "count=" + values.size();
    }

   

   
}
