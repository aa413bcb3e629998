package com.mironix.vtest;

/**
 * An interface for single-threaded warmup task(s).
 */
public interface Warmup {

	/**
	 * Runs the warmup before the iterations.
	 */
	public void execute() throws Exception;
}
