/*
 * Each execute call stores the same fixed string under a key from a fixed-seed Random folded into
 * 0..size-1, so repeated calls exercise ConcurrentHashMap writes, the map holds at most size
 * entries, and every instance draws the same key sequence.
 */
package com.mironix.vtest.sample;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMapTask extends BaseTask
{
    private String name = "ConcurrentHashMap";
    private Map<Integer, String> map;
    private int size = 1000;
    private final String value = "qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq";
    
    long seed = 19873482374L;
    Random random = new Random(seed);
    
    public ConcurrentHashMapTask(int size)
    {
        map = new ConcurrentHashMap<Integer,String>();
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
        // Folds the random int into 0..size-1: with size 1000, -2503 % 1000 gives -503 and abs
        // gives 503; a size of zero makes % throw ArithmeticException.
        key = Math.abs(key % size);
        map.put(key, value);
    }
    @Override
    public String getName()
    {
        return "ConcurrentHashMap";
    }
    void debug(Object o)
    {
        System.out.println("ConcurrentHashMap." + name + ": " + o);
    }
}
