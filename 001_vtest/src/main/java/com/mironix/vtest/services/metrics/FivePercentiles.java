package com.mironix.vtest.services.metrics;

/**
 * The legacy fixed set of five percentiles (50, 90, 99, 99.5 and 99.9) with mean, max, total and
 * count.
 */
public class FivePercentiles
{
    private double percentile50;
    private double percentile90;
    private double percentile99;
    private double percentile995;
    private double percentile999;
    private double mean;
    private double max;
    private long total;
    private int count;
    
    public double getPercentile50()
    {
        return percentile50;
    }
    public void setPercentile50(double percentile50)
    {
        this.percentile50 = percentile50;
    }
    public double getPercentile90()
    {
        return percentile90;
    }
    public void setPercentile90(double percentile90)
    {
        this.percentile90 = percentile90;
    }
    public double getPercentile99()
    {
        return percentile99;
    }
    public void setPercentile99(double percentile99)
    {
        this.percentile99 = percentile99;
    }
    public double getPercentile995()
    {
        return percentile995;
    }
    public void setPercentile995(double percentile995)
    {
        this.percentile995 = percentile995;
    }
    public double getPercentile999()
    {
        return percentile999;
    }
    public void setPercentile999(double percentile999)
    {
        this.percentile999 = percentile999;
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
        return "50=" + percentile50 +
            " 90=" + percentile90 +
            " 99=" + percentile99 +
            " 99.5=" + percentile995 +
            " 99.9=" + percentile999 +
            " mean=" + mean +
            " max=" + max +
            " total=" + total +
            " count=" + count;
    }
}
