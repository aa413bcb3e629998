/*
 * Holds the request count and exception thresholds shared by the executors; subclasses read them
 * through the getters when sizing their loops and building each TaskWrapper.
 */
package com.mironix.vtest;

public abstract class BaseTaskExecutor implements TaskExecutor {		
	/**
	 * Number of times each task is run per execute call; defaults to one.
	 */
	private int numRequests = 1;
	
	public int getNumRequests() {
		return numRequests;
	}
	public void setNumRequests(int numRequests) {
		this.numRequests = numRequests;
	}
	
	/**
	 * Only prints a warning; the argument is discarded and no field changes.
	 */
	public void setExceptionCountThreshold(int exceptionCountThreshold) {
		System.out.println("WARNING: DEPRECATED METHOD: setExceptionCountThreshold");
	}
	
	/**
	 * Integer.MAX_VALUE here means messages are printed for practically every failure and error.
	 */
	private int exceptionMessageThreshold = Integer.MAX_VALUE;
	public int getExceptionMessageThreshold() {
		return exceptionMessageThreshold;
	}
	public void setExceptionMessageThreshold(int exceptionMessageThreshold) {
		this.exceptionMessageThreshold = exceptionMessageThreshold;
	}

	private int exceptionStackTraceThreshold = Integer.MAX_VALUE;
	public int getExceptionStackTraceThreshold() {
		return exceptionStackTraceThreshold;
	}
	public void setExceptionStackTraceThreshold(int exceptionStackTraceThreshold) {
		this.exceptionStackTraceThreshold = exceptionStackTraceThreshold;
	}

	/**
	 * Combined error and failure count at which TaskWrapper starts throwing BailoutException;
	 * MAX_VALUE keeps it out of reach.
	 */
	private int exceptionExitThreshold = Integer.MAX_VALUE;
	
	public int getExceptionExitThreshold() {
		return exceptionExitThreshold;
	}
	public void setExceptionExitThreshold(int exceptionExitThreshold) {
		this.exceptionExitThreshold = exceptionExitThreshold;
	}
	
}
