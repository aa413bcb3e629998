/*
 * Unchecked exception a task throws to have a call counted as a failure.
 */
package com.mironix.vtest;

public class FailureException extends VTestException {
	public FailureException(Throwable e) {
		super(e);
	}
	public FailureException(String msg) {
		super(msg);
	}
}
