/*
 * Same workload as the ConcurrentHashMap sample but against a Hashtable, whose methods synchronize
 * on the table: each execute call puts a fixed string under a key drawn from a fixed-seed Random
 * and kept in 0..size-1.
 */
package com.mironix.vtest.sample;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class HashtableTask extends BaseTask
{
    private Map<Integer, String> map;
    private int size = 1000;
    private final String value = "qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq";
    
    long seed = 19873482374L;
    Random random = new Random(seed);
    
    public HashtableTask(int size)
    {
        super("Hashtable");
        map = new Hashtable<Integer,String>();
        this.size = size;
        debug("CTOR: size: " + size);
    }
    @Override
    public void init() throws Exception
    {
    }
    @Override
    public void execute(CallStats callStats) throws FailureException, Exception
    {
        int key = random.nextInt();
        // Taking abs of the remainder keeps the key non-negative, e.g. -1207 % 1000 gives -207 and
        // then 207; a size of zero throws ArithmeticException.
        key = Math.abs(key % size);
        map.put(key, value);
    }
    @Override
    public String getName()
    {
        return "Hashtable";
    }
    void debug(Object o)
    {
        System.out.println("HashtableTask." + getName() + ": " + o);
    }
}
