/*
 * Holds one percent, fixed at construction, and a value that stays 0 until set; Percentiles keeps
 * a list of these.
 */
package com.mironix.vtest.services.metrics;

/**
 * One percentile: the percent as a fraction (e.g. 0.995) and its value.
 */
public class Percentile
{
    private double percent;
    private double value;
    
    public Percentile(double percent)
    {
        this.percent = percent;
    }
    
    public double getPercent()
    {
        return percent;
    }
    public double getValue()
    {
        return value;
    }
    public void setValue(double value)
    {
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        // The percent is scaled by 100, so 0.5 with value 12 prints as 50.0%=12.0.
        return (percent * 100.0) + "%=" + value;
    }
}
