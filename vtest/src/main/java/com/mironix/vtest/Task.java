package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;

import java.util.List;

/**
 *
 * The tasks to be executed.
 */
public interface Task {
	/**
	 * Subclasses should try to make the execute method re-entrant so it will function in a ThreadedExecutor.
	 * 
	 * @param cstats Used to save details of the Call.
	 * @throws FailureException Used for things like business failures; they are counted as failures.
	 * Other exceptions are counted as errors.
	 * @throws Exception
	 */
	void execute(CallStats cstats) throws FailureException , Exception;

	/**
	 * This method will be called before the execute method is called. It can be used
	 * to allow a call to run _ntimes and do some initialization at the first iteration.
    *
	 * @throws Exception
	 */
	void init() throws Exception;
	
	/**
	 *  Name of the task for reporting.
	 */
	String getName();
	
	/**
	 *  Sets the name of the task for reporting.
	 */
	void setName(String name);
	
	/**
	 * Some tasks depend on other parent tasks to be performed, and so we keep
	 * a list of the sub-tasks for reporting purposes.
	 */
	List<Task> getSubTasks();
}
