package com.mironix.vtest;

import java.util.List;

/**
 * Classes that implement this interface should implement the getTasks method
 * in order to create the Task objects. Generally the constructor of the class
 * should be provided any parameters it needs (server, port, etc.) and the tasks
 * can be set according to those parameters.
 *
 */
public interface TaskFactory {
	
	/**
	 * Return the Tasks that should be executed by the Driver.
	 */
	List<Task> getTasks();
}
