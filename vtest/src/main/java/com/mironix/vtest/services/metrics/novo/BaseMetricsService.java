/*
 * Shared base for the metrics services. It holds the default percentile points, opens a file and
 * hands the reader to the subclass's read, and computes the standard deviation from whatever
 * getValues returns.
 */
package com.mironix.vtest.services.metrics.novo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

public abstract class BaseMetricsService implements MetricsService {
    private final StandardDeviation stdev = new StandardDeviation();
    protected List<Double> pvalues = new ArrayList<Double> ();
    {
        pvalues.add(50.0);
        pvalues.add(90.0);
        pvalues.add(99.0);
        pvalues.add(99.5);
        pvalues.add(99.9);

    }
    
    @Override
    public void readFromFile(File file) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            read(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    @Override
    public double calculateStandardDeviation() {
        List<Integer> values = getValues();
        // An empty collection yields -1 instead of calling the statistics routine.
        if (values.size()==0) {
            return -1;
        }
        double[] dvalues = new double[values.size()];
        int j=0;
        for (int value : values) {
            dvalues[j++] =  value;
        }
        double sd = stdev.evaluate(dvalues);
        return sd;
    }
}
