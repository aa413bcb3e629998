package com.mironix.vtest.services.metrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

/**
 * Interface for tracking objects.
 * <pre>
 * 
 * Saves values for history.
 * 
 */
public interface MetricsService
{
    /**
     * Adds a value to the service.
     * @param value
     */
    public void add(int value);
    
    /**
     * Returns call stats percentiles
     */
    public Percentiles getPercentiles();
    
    /**
     * Returns legacy percentiles.
     *   Here for backward compatibiity
     */
    public FivePercentiles getFivePercentiles();
    
    /**
     * Returns list of values in map.
     */
    public List<Integer> getValues();
    
    /**
     * Returns map of values; key is the value,
     * and the map entry count is the number of times
     * that value shows up.
     */
    public Map<Integer,Integer> getValuesAsMap();
    
    /**
     * Writes values in metrics serice to file.
     */
    public void writeToFile(File file) throws IOException;
    
    /**
     * Writes metrics to print writer.
     */
    public void write(PrintWriter pwriter, String fileName) throws IOException;
    
    /**
     * Reads values into the metrics service from a file.
     * See <code>writeToFile</code>.
     */
    public void readFromFile(File file) throws IOException;
    
    /**
     * Reads metrics from a reader for
     * the log file. 
     */
    public void read(BufferedReader reader) throws IOException;
    
    /**
     * Number of values received
     * by the metric service.
     */
    public int getTotalCount();
    
    /**
     * Calculates the mean of all metric values.
     */
    public double calculateMean();
    
    /**
     * Calculates the total of all metric values.
     */
    public long calculateTotal();
    
    /**
     * Calculates the standard deviation of metric values.
     */
    public double calculateStandardDeviation();
}
