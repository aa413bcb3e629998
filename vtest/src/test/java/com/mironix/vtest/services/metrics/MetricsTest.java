/*
 * Checks that the histogram-backed MapMetricsService and the list-backed BasicMetricsService agree
 * when fed the same times: same counts, totals, standard deviation, sorted values, mean and
 * percentile summaries. Inputs range from a small hand-made set with a repeated value up to
 * 100,000 random ints. Other tests round-trip both services through files, check the top requested
 * percentile, and merge into a service while another thread adds to it.
 */
package com.mironix.vtest.services.metrics;

import com.andre.util.TestNgUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class MetricsTest {
    private static final Logger logger = Logger.getLogger(MetricsTest.class);
    private String name = "test";
    /**
     * Tolerance used only for the standard deviation. The two services may hand over their values
     * in different orders, and floating sums can then differ in the last digits.
     */
    private double fudge = 0.0001;
    
    /**
     * Supplies the sizes 100, 1000, 10000 and 100000 from the list, one run of testRandomValues
     * for each.
     */
    @DataProvider(name = "maxes")
    public Object[][] maxes(){
        int[] array = {100,1000,100000,100000};
        List<Integer> list= new ArrayList<Integer> ();
        list.add(100);
        list.add(1000);
        list.add(10000);
        list.add(100000);
        
        return TestNgUtils.createObjectArray(list);        
    }
    
    @Test
    public void testFiveValues() {
        // Five distinct values followed by 66 five times give ten values, six of them distinct.
        // The map must then hold 66 with a count of exactly 5.
        int[] values = {1,55,12,33,44};
        List<Integer> lvalues = new ArrayList<Integer> ();
        for (int v : values) {
            lvalues.add(v);
        }
        
        int nrep = 5;
        int rvalue = 66;
        for (int j=0;j<nrep;j++) {
            lvalues.add(rvalue);
        }
        MapMetricsService mservice = new MapMetricsService();
        MetricsService bservice = new BasicMetricsService();
        fill(mservice, bservice, lvalues);
        compare(mservice, bservice, lvalues);
        int uniqueCount = mservice.getUniqueCount();
        Map<Integer,Integer> map = mservice.getValuesAsMap();
        Integer nrep2 = map.get(rvalue);
        Assert.assertNotNull(nrep2);
        Assert.assertEquals(nrep2.intValue(), nrep);
        
    }

    @Test(dataProvider="maxes")
    public void testRandomValues(int max) {
        List<Integer> lvalues = new ArrayList<Integer> ();
        // Unseeded, so each run draws different values, negative ones included.
        Random random = new Random();
        for (int j=0;j<max;j++) {
            lvalues.add(random.nextInt());
        }
        compare(lvalues);
    }
    
    
    @Test
    public void testTwoValues() {
        List<Integer> values = createValues(1000, 5);
        compare(values);
    }
    
    @Test
    public void testFile() throws IOException {
        List<Integer> values = createValues(100, 5);
        MapMetricsService mservice = new MapMetricsService();
        MetricsService bservice = new BasicMetricsService();
        fill(mservice, bservice, values);
        
        File mfile =new File("mapService.out");
        File bfile = new File("basicService.out");
        
        mservice.writeToFile(mfile);
        bservice.writeToFile(bfile);
        
        MapMetricsService mservice2 = new MapMetricsService();
        MetricsService bservice2 = new BasicMetricsService();
        // Each service reads only the format it wrote, so the map file goes to a map service and
        // the list file to a list service.
        mservice2.readFromFile(mfile);
        bservice2.readFromFile(bfile);
        
        compare(mservice, mservice2, values);
        compare(bservice, bservice2, values);
        compare(mservice2, bservice2, values);
    }
    
    /**
     * A percent of 1.0 gives the largest value.
     */
    @Test
    public void testPercentOfOne() {
        // The assertion reads the second of the two requested points, the one given as 1.0.
        List<Double> percents = Arrays.asList(0.5, 1.0);
        for (MetricsService service : new MetricsService[] { new MapMetricsService(percents), new BasicMetricsService(percents) }) {
            for (int j = 1; j <= 10; j++) {
                service.add(j);
            }
            Assert.assertEquals(service.getPercentiles().getPercentiles().get(1).getValue(), 10.0);
        }
    }

    /**
     * Merging into a service while another thread adds to it loses no count.
     */
    @Test
    public void testMergeWhileAdding() throws Exception {
        MapMetricsService mservice = new MapMetricsService();
        MapMetricsService other = new MapMetricsService();
        for (int j = 0; j < 1000; j++) {
            other.add(j);
        }
        // The other service holds 1000 distinct times once each, so 200 merges add 200,000 records
        // while this thread adds another 200,000, for 400,000 in total. Both add methods lock
        // mservice, so each merge and each single add run one at a time.
        Thread adder = new Thread(() -> {
            for (int j = 0; j < 200000; j++) {
                mservice.add(j % 2000);
            }
        });
        adder.start();
        for (int j = 0; j < 200; j++) {
            mservice.add(other);
        }
        adder.join();
        Assert.assertEquals(mservice.getTotalCount(), 400000);
        // Expanding the map must yield as many values as totalCount reports, so a count lost in
        // either the map or the counter fails here.
        Assert.assertEquals(mservice.getValues().size(), 400000);
    }

    /**
     * Returns size random ints followed by numRepeats copies of 66. For example,
     * createValues(1000, 5) holds 1005 values, with 66 appearing at least five times.
     */
    private List<Integer> createValues(int size, int numRepeats) {
        List<Integer> values = new ArrayList<Integer> ();
        Random random = new Random();
        int max= size;
        for (int j=0;j<max;j++) {
            values.add(random.nextInt());
        }
        int repeatValue = 66;
        for (int j=0;j<numRepeats;j++) {
            values.add(repeatValue);
        }
        return values;
    }

    private void compare(List<Integer> values) {
        MapMetricsService mservice = new MapMetricsService();
        MetricsService bservice = new BasicMetricsService();
        fill(mservice, bservice, values);
        compare(mservice, bservice, values);
    }
    /**
     * Feeds both services the same values in the same order.
     */
    private void fill(MetricsService service1, MetricsService service2, List<Integer> lvalues) {
        for (int value : lvalues) {
            service1.add(value);
            service2.add(value);
        }
    }

    private void compare(MetricsService service1, MetricsService service2, List<Integer> values) {
        logger.debug("compare: service1=" + service1);
        logger.debug("compare: service2=" + service2);
        logger.debug("compare: total=" + service1.calculateTotal());
        logger.debug("compare: totalCount=" + service1.getTotalCount());
        
        Assert.assertEquals(service1.getTotalCount(),service2.getTotalCount());
        Assert.assertEquals(service1.calculateTotal(),service2.calculateTotal());
        Assert.assertEquals(service1.calculateStandardDeviation(),service2.calculateStandardDeviation(), fudge);
        List<Integer> values1 = service1.getValues();
        List<Integer> values2 = service2.getValues();
        
        // Sorts the expected list and both services' lists in place before comparing. For the
        // list-backed service, getValues returns its own storage, so this reorders that service's
        // data too.
        Collections.sort(values);
        Collections.sort(values2);
        Collections.sort(values1);
        
        Assert.assertEquals(values.size(), values2.size());
        Assert.assertEquals(values1.size(), values2.size());
        Assert.assertEquals(values, values2);
        Assert.assertEquals(values1, values2);
        double mmean = service1.calculateMean();
        double bmean = service2.calculateMean();
        logger.debug("mean=" + mmean);
        // Exact equality holds because both means divide the same long total by the same count.
        Assert.assertEquals(mmean, bmean);
        FivePercentiles percentiles1 = service1.getFivePercentiles();
        FivePercentiles percentiles2 = service2.getFivePercentiles();
        logger.debug("percentiles2=" + percentiles2);
        logger.debug("percentiles1=" + percentiles1);
        
        Assert.assertEquals(percentiles1.getMean(), percentiles2.getMean());
        Assert.assertEquals(percentiles1.getMax(), percentiles2.getMax());
        Assert.assertEquals(percentiles1.getCount(), percentiles2.getCount());
        Assert.assertEquals(percentiles1.getTotal(), percentiles2.getTotal());
        Assert.assertEquals(percentiles1.getPercentile50(), percentiles2.getPercentile50());
        Assert.assertEquals(percentiles1.getPercentile90(), percentiles2.getPercentile90());
        Assert.assertEquals(percentiles1.getPercentile99(), percentiles2.getPercentile99());
        Assert.assertEquals(percentiles1.getPercentile995(), percentiles2.getPercentile995());
        Assert.assertEquals(percentiles1.getPercentile999(), percentiles2.getPercentile999());
    }
    
    
    /**
     * Runs the same assertions as compare, calling the first service the map one and the second
     * the list one, without logging the services themselves.
     */
    private void compare2(MetricsService service1, MetricsService service2, List<Integer> lvalues) {
        logger.debug("TOTAL=" + service1.calculateTotal());
        logger.debug("totalCount=" + service1.getTotalCount());
        
        Assert.assertEquals(service1.getTotalCount(),service2.getTotalCount());
        Assert.assertEquals(service1.calculateTotal(),service2.calculateTotal());
        Assert.assertEquals(service1.calculateStandardDeviation(),service2.calculateStandardDeviation(), fudge);
        List<Integer> bvalues = service2.getValues();
        List<Integer> mvalues = service1.getValues();
        
        Collections.sort(lvalues);
        Collections.sort(bvalues);
        Collections.sort(mvalues);
        
        Assert.assertEquals(lvalues.size(), bvalues.size());
        Assert.assertEquals(mvalues.size(), bvalues.size());
        Assert.assertEquals(lvalues, bvalues);
        Assert.assertEquals(mvalues, bvalues);
        double mmean = service1.calculateMean();
        double bmean = service2.calculateMean();
        logger.debug("mean=" + mmean);
        Assert.assertEquals(mmean, bmean);
        FivePercentiles mpercentiles = service1.getFivePercentiles();
        FivePercentiles bpercentiles = service2.getFivePercentiles();
        logger.debug("bpercentiles=" + bpercentiles);
        logger.debug("mpercentiles=" + mpercentiles);
        
        Assert.assertEquals(mpercentiles.getMean(), bpercentiles.getMean());
        Assert.assertEquals(mpercentiles.getMax(), bpercentiles.getMax());
        Assert.assertEquals(mpercentiles.getCount(), bpercentiles.getCount());
        Assert.assertEquals(mpercentiles.getTotal(), bpercentiles.getTotal());
        Assert.assertEquals(mpercentiles.getPercentile50(), bpercentiles.getPercentile50());
        Assert.assertEquals(mpercentiles.getPercentile90(), bpercentiles.getPercentile90());
        Assert.assertEquals(mpercentiles.getPercentile99(), bpercentiles.getPercentile99());
        Assert.assertEquals(mpercentiles.getPercentile995(), bpercentiles.getPercentile995());
        Assert.assertEquals(mpercentiles.getPercentile999(), bpercentiles.getPercentile999());
    }
}
