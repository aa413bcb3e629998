/*
 * Unchecked exception TaskWrapper throws once errors plus failures reach the exit threshold.
 */
package com.mironix.vtest;

public class BailoutException extends VTestException {
	public BailoutException(Throwable e) {
		super(e);
	}
	public BailoutException(String msg) {
		super(msg);
	}
	
}
