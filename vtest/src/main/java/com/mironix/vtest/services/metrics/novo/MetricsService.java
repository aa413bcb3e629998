package com.mironix.vtest.services.metrics.novo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

public interface MetricsService {
    /**
     * adds a time to this collection.
     */
    public abstract void add(int time);

    /**
     *  get a set of percentiles for the values in this object.
     */
    public abstract Percentiles getPercentiles();
    
    /**
     * Returns every recorded value, repeats included; the order depends on the implementation.
     */
    public abstract List<Integer> getValues();

    /**
     * returns the values as a Map<Integer,Integer>.  The key is the value of the time while the value is the
     * number of times that value occurs in this object.
     */
    public abstract Map<Integer, Integer> getValuesAsMap();

    public abstract void writeToFile(File file) throws IOException;

    /**
     * Writes in the same format that read expects; filename is used only for error reporting.
     */
    public abstract void write(PrintWriter out, String filename) throws IOException;

    /**
     * reads the values from the file.  This method will read the attributes from a previously
     * created file (from the writeToFile(file) method. Note that each MetricsService implementation
     * will read the file it writes.  Which is to say, the basic metrics service can write a file
     * and then read it.  It cannot  be expected to read a file written by, say MapMetricsService.
     */
    public abstract void readFromFile(File file) throws IOException;

    /**
     * Replaces the current contents with what the reader holds.
     */
    public abstract void read(BufferedReader reader) throws IOException;

    public abstract int getTotalCount();
    
    public abstract double calculateMean();
    
    public abstract long calculateTotal();
    
    public double calculateStandardDeviation();
}
