/*
 * Provides the shared parts of a metrics service: a list of percent levels, conversion of subclass
 * percentiles into the fixed five-slot form, file reading, and a standard deviation over the
 * stored values. Subclasses supply getPercentiles, getValues and read. This class only calls those
 * methods and never stores values itself.
 */
package com.mironix.vtest.services.metrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

/**
 * Base class for {@link MetricsService}
 */
public abstract class BaseMetricsService implements MetricsService
{
    // Used to calculate standard deviation
    private final StandardDeviation stdev = new StandardDeviation();
    
    /**
     * Percentile values with defaults.
     */
    protected List<Double> percents;
    
    public BaseMetricsService()
    {
        // The five default levels are in the order that getFivePercentiles maps by position onto
        // its 50, 90, 99, 99.5 and 99.9 slots.
        percents = new ArrayList<Double>();
        percents.add(0.50);
        percents.add(0.90);
        percents.add(0.99);
        percents.add(0.995);
        percents.add(0.999);
    }
    
    public BaseMetricsService(List<Double> percents)
    {
        // The caller's list is kept by reference, not copied, so later changes to that list change
        // the levels used by every later percentile calculation.
        this.percents = percents;
    }
    
    /**
     * Retrieves five percentiles
     */
    @Override
    public FivePercentiles getFivePercentiles()
    {
        FivePercentiles fivePercentiles = new FivePercentiles();
        Percentiles percentiles = getPercentiles();
        
        List<Percentile> pvalues = percentiles.getPercentiles();
        // Slots are filled by position, so a custom list of exactly five levels is accepted
        // whatever its levels are, and any other size throws.
        if (pvalues.size() != 5) {
            throw new RuntimeException("Legacy '5 Percentile': Expecting 5 percents");
        }
        fivePercentiles.setPercentile50(pvalues.get(0).getValue());
        fivePercentiles.setPercentile90(pvalues.get(1).getValue());
        fivePercentiles.setPercentile99(pvalues.get(2).getValue());
        fivePercentiles.setPercentile995(pvalues.get(3).getValue());
        fivePercentiles.setPercentile999(pvalues.get(4).getValue());
        fivePercentiles.setMean(percentiles.getMean());
        fivePercentiles.setMax(percentiles.getMax());
        fivePercentiles.setTotal(percentiles.getTotal());
        fivePercentiles.setCount(percentiles.getCount());
        return fivePercentiles;
    }
    
    /**
     * Reads metrics from file.
     */
    @Override
    public void readFromFile(File file) throws IOException
    {
        BufferedReader reader = null;
        try {
            // Parsing is left to the subclass's read; the finally block closes the reader even
            // when read throws, for example on a malformed line.
            reader = new BufferedReader(new FileReader(file));
            read(reader);
        }
        finally {
            if (reader != null)
                reader.close();
        }        
    }
    
    /**
     * Calculates the standard deviation of all values;
     * returns -1 if there are no values.
     */
    @Override
    public double calculateStandardDeviation()
    {
        List<Integer> values = getValues();
        if (values.size() == 0)
            return -1.0;
        // StandardDeviation.evaluate takes a double array, so the integers are copied in first.
        // Its default is the bias-corrected sample form: values 2 and 4 give mean 3 and sd
        // sqrt(2), about 1.414.
        double[] dvalues = new double[values.size()];
        int j=0;
        for (int value : values) {
            dvalues[j++] = value;
        }
        double sd = stdev.evaluate(dvalues);
        return sd;
    }
    
    //----
    // Accessors
    //----
    public List<Double> getPercents()
    {
        return percents;
    }

    //----
    // Private
    //----
    @SuppressWarnings("unused")
    private void debug(Object o)
    {
        System.out.println(">> BaseMetricsService: " + o);
    }
}
