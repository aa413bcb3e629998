/*
 * Simulates work: each execute call bumps a shared counter, sleeps either a random time below
 * millis or exactly millis, then optionally throws a FailureException or a plain Exception as set
 * through the setters. Progress is printed to standard out through debug, which uses the name held
 * by BaseTask. The flags default to random sleep with no exceptions.
 */
package com.mironix.vtest.sample;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

public class DummyTask extends BaseTask
{
    /**
     * Starts at -1 so that after the first getAndIncrement the value printed by execute is 0,
     * making the printed count a zero-based call number.
     */
    private volatile AtomicLong count = new AtomicLong(-1);
    private static final Logger log = Logger.getLogger(DummyTask.class);
    private long millis;
    private boolean throwFailureException = false;
    private boolean throwErrorException = false;
    private boolean useRandomSleep = true;
    private Random random = new Random();
    
    public DummyTask(long millis)
    {
        super("Dummy");
        this.millis = millis;
        debug("CTOR: millis: " + millis);
    }
    @Override
    public void execute(CallStats callStats) throws FailureException, Exception
    {
        count.getAndIncrement();
        long ms = 0;
        // With random sleep, ms falls in 0..millis-1, so millis 2 gives 0 or 1; a millis of zero
        // makes the long remainder throw ArithmeticException.
        if (useRandomSleep)
            ms = Math.abs(random.nextInt() % millis);
        else
            ms = millis;
        debug("Name=" + getName() + " Time=" + new Date() + " ms=" + ms + " count=" + count);
        try
        {
            Thread.sleep(ms);
            // Failure is checked before error, so with both flags set only FailureException is
            // thrown; an interrupted sleep skips both checks and execute returns normally.
            if (throwFailureException)
                throw new FailureException("Failing for millis=" + millis);
            else
                if (throwErrorException)
                    throw new Exception("Error for millis=" + millis);
        }
        catch (InterruptedException e)
        {
            // Keeps the interrupt for the runner that asked for it.
            Thread.currentThread().interrupt();
        }
        
    }
    public void setThrowFailureException(boolean value)
    {
        this.throwFailureException = value;
    }
    public void setThrowErrorException(boolean value)
    {
        this.throwErrorException = value;
    }    
    public void setUseRandomSleep(boolean value)
    {
        this.useRandomSleep = value;
    }    
    @Override
    public void init() throws Exception
    {
    }
    void debug(Object o)
    {
        System.out.println("DummyTask." + getName() + ": " + o);
    }
}
