/*
 * Runs small batches of sample tasks through VTestProcessor, with call stats written to a tmp
 * directory, and then checks the written files. testBasic writes through the XML writer alone.
 * testCompositeLoggers writes through a composite of the XML and JSON writers, then reads every
 * file back and checks that both formats hold the same statistics. Each run first empties the
 * directory, so the checks see only files from the current run. init must run before the tests
 * because it fills the shared writer list that the composite check counts against.
 */
package com.mironix.vtest.services.jaxb;

import com.mironix.vtest.FixedThreadPoolExecutor;
import com.mironix.vtest.Task;
import com.mironix.vtest.VTestProcessor;
import com.mironix.vtest.callstats.jaxb.CallStats;
import com.mironix.vtest.callstats.jaxb.Calls;
import com.mironix.vtest.callstats.jaxb.Percentiles;
import com.mironix.vtest.sample.SampleTask;
import com.mironix.vtest.services.callstats.CallStatsReporter;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.CompositeLogWriter;
import com.mironix.vtest.services.callstats.JsonLogWriter;
import com.mironix.vtest.services.callstats.LogWriter;
import com.mironix.vtest.services.callstats.XmlLogWriter;
import com.mironix.vtest.services.callstats.jaxb.JaxbCallStatsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Test;

/**
 * 
 * Test runs and analyzes various call stats.
 */
public class JaxbTest 
{
    private static final Logger logger = Logger.getLogger(JaxbTest.class);
    
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static String logDirName = "tmp";
    static File logDir = new File(logDirName);
    static List<LogWriter> logWriters = new ArrayList<>();
    static CompositeLogWriter compositeLogWriter;
    /**
     * One executor is shared by all tests; runTasks sets its request count and pool size again
     * before each run.
     */
    static FixedThreadPoolExecutor executor = new FixedThreadPoolExecutor();
    
    @BeforeSuite    
    static void init() throws Exception
    {
        // The size of this list is the number of files that checkLogDirForComposites expects after
        // a composite run.
        logWriters.add(new XmlLogWriter());
        logWriters.add(new JsonLogWriter());
        compositeLogWriter = new CompositeLogWriter(logWriters);
    }

    //----
    // Methods
    //----
    void runTasks(LogWriter logWriter, int numTasks, int numRequests, int numThreads) throws Exception
    {
        // Old files are removed first so that the file count and comparisons are not thrown off by
        // earlier runs.
        deleteLogDir();
        
        //---
        // Step 1 Init process and start it
        //---
        executor.setNumRequests(numRequests);
        executor.setThreadPoolSize(numThreads);
        CallStatsWriter writer = new CallStatsWriter();
        // The reporter sends call stats through the given log writer into logDirName, which is the
        // directory that the checks list.
        CallStatsReporter reporter = new CallStatsReporter(writer, logWriter);
        reporter.setDirectory(logDirName);
        VTestProcessor vprocessor = new VTestProcessor(executor, reporter);

        //----
        // Step 2 Create tasks
        //----
        List<Task> tasks = new ArrayList<>();
        for (int j=0; j < numTasks; j++) {
            // Every task is built the same way with a sleep of 2; only the names task0, task1 and
            // so on differ.
            int sleep = 2;
            SampleTask task = new SampleTask(sleep);
            task.setName("task"+j);
            tasks.add(task);
        }

        //---
        // Step 3 Run the tasks
        //---
        int numIterations = 1;
        // Runs all tasks for a single iteration and passes null as the third argument.
        vprocessor.process(tasks, numIterations, null);
        
    }
    
    @Test
    public void testBasic() throws Exception
    {
        LogWriter logWriter = new XmlLogWriter();
        // Runs 2 tasks, 20 requests and 2 threads; the test passes as long as nothing throws.
        runTasks(logWriter, 2, 20, 2);
    }
        
    @Test
    public void testCompositeLoggers() throws Exception
    {
        // Runs one task, so the check expects one file per writer in the composite, two in all.
        runTasks(compositeLogWriter, 1, 50, 5);
        checkLogDirForComposites();
    }
    
    void checkLogDir(int numTasks) throws Exception
    {
        // Each file is only parsed, not compared; a file that fails to read throws and so fails
        // the test.
        File[] files = logDir.listFiles();
        
        // Test to make sure can read in call stats
        //   xml and json
        for (File file : files) {
            logger.debug("checkLogDir: file=" + file);
            JaxbCallStatsUtils.read(file.getAbsolutePath());
        }
    }
        
    /**
     * Reads in the call stats written by each log writer
     * and checks that they all hold the same values.
     */
    void checkLogDirForComposites() throws Exception
    {
        File[] files = logDir.listFiles();
        // The composite run must leave exactly one file per log writer.
        Assert.assertEquals(files.length, logWriters.size());
        
        List<CallStats> clist = new ArrayList<>();
        // Test to make sure this still works
        //   xml and json
        for (File file : files) {
            logger.debug("checkLogDir: file=" + file);
            CallStats xstats = JaxbCallStatsUtils.read(file.getAbsolutePath());
            clist.add(xstats);
        }
        
        //---
        // Compare all call stats to the first one
        //    All properties should be the same
        //---
        CallStats xstats = clist.get(0);
        // Compares every later file with the first, so any field that differs between the XML and
        // JSON output fails the test.
        for (int j=1; j < files.length; j++) {
            CallStats xstats2 = clist.get(j);
            Assert.assertEquals(xstats.getName(), xstats2.getName());            
            Assert.assertEquals(xstats.getCallsPerSecond(), xstats2.getCallsPerSecond());
            Assert.assertEquals(xstats.getAccumulatedTime(), xstats2.getAccumulatedTime());
            Assert.assertEquals(xstats.getElapsedTime(), xstats2.getElapsedTime());
            Assert.assertEquals(xstats.getStandardDeviation(), xstats2.getStandardDeviation());
            Assert.assertEquals(xstats.getCallRatio(), xstats2.getCallRatio());
            Calls xcalls = xstats.getCalls();
            Calls xcalls2 = xstats2.getCalls();
            Assert.assertEquals(xcalls.getTotal(), xcalls2.getTotal());
            Assert.assertEquals(xcalls.getErrors(), xcalls2.getErrors());
            Assert.assertEquals(xcalls.getFailures(), xcalls2.getFailures());
            Percentiles xpers = xstats.getPercentiles();
            Percentiles xpers2 = xstats2.getPercentiles();
            Assert.assertEquals(xpers.getPercentile50(), xpers2.getPercentile50());
            Assert.assertEquals(xpers.getPercentile90(), xpers2.getPercentile90());
            Assert.assertEquals(xpers.getPercentile995(), xpers2.getPercentile995());
            Assert.assertEquals(xpers.getPercentile999(), xpers2.getPercentile999());            
            // Latencies are compared as maps, and Map.equals ignores entry order, so only matching
            // value and count pairs are required.
            Map<Integer,Integer> lats = JaxbCallStatsUtils.toLatenciesMap(xstats.getLatencies());
            Map<Integer,Integer> lats2 = JaxbCallStatsUtils.toLatenciesMap(xstats2.getLatencies());
            Assert.assertEquals(lats, lats2);
        }
    }
    
    void deleteLogDir()
    {
        logger.debug("logDir=" + logDir);
        File[] files = logDir.listFiles();
        // Directory does not exist yet
        if (files == null)
            return;
        for (File file : files) {
            // A failed delete is only logged, not treated as an error.
            boolean sts = file.delete();
            logger.debug("file=" + file + " delete=" + sts);
        }
    }
}
