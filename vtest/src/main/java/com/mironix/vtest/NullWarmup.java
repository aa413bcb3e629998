/*
 * Warmup that does nothing, for runs configured without a warmup phase.
 */
package com.mironix.vtest;

public class NullWarmup implements Warmup {

	@Override
	public void execute() throws Exception {
	}

}
