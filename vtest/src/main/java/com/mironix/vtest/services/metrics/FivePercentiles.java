package com.mironix.vtest.services.metrics;

/**
 * The legacy fixed set of five percentiles (50, 90, 99, 99.5 and 99.9) with mean, max, total and
 * count: the five default percents of {@link Percentiles}.
 */
public class FivePercentiles extends Percentiles
{
    @Override
    public String toString()
    {
        // Prints the five default percents in a fixed order, followed by mean, max, total and
        // count.
        return "50=" + getPercentile50() +
            " 90=" + getPercentile90() +
            " 99=" + getPercentile99() +
            " 99.5=" + getPercentile995() +
            " 99.9=" + getPercentile999() +
            " mean=" + getMean() +
            " max=" + getMax() +
            " total=" + getTotal() +
            " count=" + getCount();
    }
}
