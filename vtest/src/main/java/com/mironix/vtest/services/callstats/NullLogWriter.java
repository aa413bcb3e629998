/*
 * Discards every log write, so a reporter using it writes no detail log files.
 */
package com.mironix.vtest.services.callstats;

import java.io.File;
import java.io.IOException;

public class NullLogWriter implements LogWriter {
	@Override
	public void write(File file, CallStats stats, String title, Double ratio,
			int iteration) throws IOException {
	}

}
