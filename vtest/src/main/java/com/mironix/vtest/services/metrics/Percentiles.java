/*
 * Keeps one Percentile per requested percent, in the given order, plus a mean, max, total and
 * count that callers set; nothing here computes them from raw values. The named 50, 90, 99, 99.5
 * and 99.9 accessors look their percent up in the list by exact double equality. On an instance
 * built from other percents they read 0, and their setters do nothing.
 */
package com.mironix.vtest.services.metrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The percentiles of a set of values, one {@link Percentile} per percent in the given order, with
 * their mean, max, total and count.
 */
public class Percentiles
{
    private List<Percentile> percentiles = new ArrayList<Percentile>();
    private double mean;
    private double max;
    private long total;
    private int count;
    
    /**
     * The five default percents: 0.50, 0.90, 0.99, 0.995 and 0.999.
     */
    public Percentiles()
    {
        // These literals are the same ones the named accessors search for, which lets exact
        // matching find them.
        this(Arrays.asList(0.50, 0.90, 0.99, 0.995, 0.999));
    }
    
    public Percentiles(List<Double> percents)
    {
        // Duplicate percents are kept, but find only ever reaches the first of them.
        for (double percent : percents) {
            percentiles.add(new Percentile(percent));
        }
    }
    
    public List<Percentile> getPercentiles()
    {
        // The list is returned live, and its Percentile objects are the same ones the named
        // setters change.
        return percentiles;
    }
    
    /**
     * The value for the given percent; 0 when there is no such percent.
     */
    private double getValue(double percent)
    {
        Percentile percentile = find(percent);
        return (percentile == null) ? 0 : percentile.getValue();
    }
    
    /**
     * Sets the value for the given percent; does nothing when there is no such percent.
     */
    private void setValue(double percent, double value)
    {
        Percentile percentile = find(percent);
        if (percentile != null)
            percentile.setValue(value);
    }
    
    private Percentile find(double percent)
    {
        for (Percentile percentile : percentiles) {
            // The comparison is exact, so a percent built by arithmetic can miss: 0.3 * 3 gives
            // 0.8999999999999999, which does not match 0.90.
            if (percentile.getPercent() == percent)
                return percentile;
        }
        return null;
    }
    
    public double getPercentile50()
    {
        return getValue(0.50);
    }
    public void setPercentile50(double value)
    {
        setValue(0.50, value);
    }
    public double getPercentile90()
    {
        return getValue(0.90);
    }
    public void setPercentile90(double value)
    {
        setValue(0.90, value);
    }
    public double getPercentile99()
    {
        return getValue(0.99);
    }
    public void setPercentile99(double value)
    {
        setValue(0.99, value);
    }
    public double getPercentile995()
    {
        return getValue(0.995);
    }
    public void setPercentile995(double value)
    {
        setValue(0.995, value);
    }
    public double getPercentile999()
    {
        return getValue(0.999);
    }
    public void setPercentile999(double value)
    {
        setValue(0.999, value);
    }
    
    public double getMean()
    {
        return mean;
    }
    public void setMean(double mean)
    {
        this.mean = mean;
    }
    public double getMax()
    {
        return max;
    }
    public void setMax(double max)
    {
        this.max = max;
    }
    public long getTotal()
    {
        return total;
    }
    public void setTotal(long total)
    {
        this.total = total;
    }
    public int getCount()
    {
        return count;
    }
    public void setCount(int count)
    {
        this.count = count;
    }
    
    @Override
    public String toString()
    {
        // The list prints through each Percentile's toString, e.g. percentiles=[50.0%=12.0,
        // 90.0%=30.0] mean=...
        return "percentiles=" + percentiles +
            " mean=" + mean +
            " max=" + max +
            " total=" + total +
            " count=" + count;
    }
}
