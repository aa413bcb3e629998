/*
 * Builds three DummyTask instances named task0, task1 and task2, each with millis 2, once at
 * construction; getTasks returns that same list on every call, so all callers share it.
 */
package com.mironix.vtest.sample;

import com.mironix.vtest.Task;
import com.mironix.vtest.TaskFactory;

import java.util.ArrayList;
import java.util.List;

public class SampleTaskFactory implements TaskFactory
{
    private List<Task> tasks = new ArrayList<Task>();
    
    public SampleTaskFactory()
    {
        int max = 3;
        for (int j = 0;  j < max;  j++)
        {
            Task task = new DummyTask(2);
            task.setName("task" + j);
            tasks.add(task);
        }
    }

    @Override
    public List<Task> getTasks()
    {
        return tasks;
    }
}
