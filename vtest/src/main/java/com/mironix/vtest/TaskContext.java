/*
 * Holds a log modulo setting for a task run, alongside a request counter and call stats for that
 * run.
 */
package com.mironix.vtest;

import com.mironix.vtest.services.callstats.CallStats;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The context of a task as it is executed multiple times.
 *
 */
public class TaskContext {
	private final AtomicInteger requestCount = new AtomicInteger();
	private CallStats stats;
	
	private void executeTask() {
		if (logModulo > 0) {
			
		}
	}
	/**
	 * Zero by default; executeTask acts only on positive values.
	 */
	private int logModulo = 0;
	public int getLogModulo() {
		return logModulo;
	}
	public void setLogModulo(int logModulo) {
		this.logModulo = logModulo;
	}
	private static void debug(Object o) {
		System.out.println("TaskContext: " + o);
	}
	private static void info(Object o) {
		System.out.println(o);
	}

}
