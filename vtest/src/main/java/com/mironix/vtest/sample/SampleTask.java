/*
 * Each execute call sleeps for the configured number of seconds, measures the wall-clock time
 * around the sleep and prints it with the current date, so the printed latency also covers an
 * early return after an interrupt.
 */
package com.mironix.vtest.sample;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.Date;

public class SampleTask extends BaseTask
{
    private int sleepSeconds;
    
    public SampleTask(int sleepSeconds)
    {
        super("Sample");
        this.sleepSeconds = sleepSeconds;
        debug("CTOR: sleepSeconds: " + sleepSeconds);
    }
    @Override
    public void init() throws Exception
    {
    }
    @Override
    public void execute(CallStats callStats) throws FailureException, Exception
    {
        long t1 = System.currentTimeMillis();
        try
        {
            // Thread.sleep takes milliseconds, hence the factor 1000; a negative sleepSeconds
            // makes it throw IllegalArgumentException.
            Thread.sleep(sleepSeconds * 1000);
        }
        catch (InterruptedException e)
        {
            // Keeps the interrupt for the runner that asked for it.
            Thread.currentThread().interrupt();
        }
        long time = System.currentTimeMillis() - t1;
        debug("execute: Name=" + getName() + " Latency=" + time + " Time=" + new Date());
    }
    void debug(Object o)
    {
        System.out.println("SampleTask." + getName() + ": " + o);
    }
}
