/*
 * Unchecked base class for the harness's bailout and failure exceptions.
 */
package com.mironix.vtest;

public class VTestException extends RuntimeException {
	public VTestException(Throwable e) {
		super(e);
	}
	public VTestException(String msg) {
		super(msg);
	}
}
