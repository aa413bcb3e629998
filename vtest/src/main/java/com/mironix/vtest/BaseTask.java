package com.mironix.vtest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sample tasks: holds the task's name and its sub-tasks. Subclasses supply init and
 * execute.
 */
public abstract class BaseTask implements Task {
	/**
	 * Null when built with the no-argument constructor, until setName is called.
	 */
	private String name;
	/**
	 * Handed out as is by getSubTasks, so sub-tasks are added through that list.
	 */
	private List<Task> subTasks = new ArrayList<Task>();

	public BaseTask() {
	}
	public BaseTask(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public List<Task> getSubTasks() {
		return subTasks;
	}
}
