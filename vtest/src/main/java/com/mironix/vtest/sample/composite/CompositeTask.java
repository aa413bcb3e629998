/*
 * Delegates each execute call to one of its tasks in round-robin order, taking the index from a
 * shared atomic counter, and records the chosen task's name in a ThreadLocal so getName reports,
 * per thread, the task that thread last ran.
 */
package com.mironix.vtest.sample.composite;

import com.mironix.vtest.BaseTask;
import com.mironix.vtest.FailureException;
import com.mironix.vtest.Task;
import com.mironix.vtest.services.callstats.CallStats;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CompositeTask extends BaseTask
{
    private String name = "Composite";
    private int sleepSeconds;
    private List<Task> tasks;
    private final AtomicInteger count = new AtomicInteger(1);
    /**
     * Set in the constructor only for the constructing thread; any other thread gets null from
     * getName until it has run execute.
     */
    private ThreadLocal<String> tname = new ThreadLocal<String>();
    
    public CompositeTask(List<Task> tasks)
    {
        this.tasks = tasks;
        tname.set(name);
        debug("CTOR: #tasks: " + tasks.size());
    }
    @Override
    public void init() throws Exception
    {
    }
    @Override
    public void execute(CallStats callStats) throws FailureException, Exception
    {
        int cnt = count.getAndIncrement();
        // The counter starts at 1, so with three tasks the calls go to indexes 1, 2, 0, 1 and so
        // on; an empty list makes % throw ArithmeticException.
        int idx = cnt % tasks.size();
        Task task = tasks.get(idx);
        String nname = task.getName();
        tname.set(nname);
        debug("count=" + cnt + " idx=" + idx + " tasks=" + task + " name=" + tname.get());
        
        task.execute(callStats);
    }
    @Override
    public String getName()
    {
        return tname.get();
    }
    @Override
    public void setName(String name)
    {
        // Changes only the name that debug prints; getName still reads the ThreadLocal.
        this.name = name;
    }
    public List<Task> getTasks()
    {
        return tasks;
    }
    void debug(Object o)
    {
        System.out.println("> CompositeTask." + name + ": " + o);
    }
}
