package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;

import java.io.File;
import java.io.IOException;

/*
 * Used to turn off the "log file" (Json).  This is in particular useful
 * when the number of tasks/iterations is large.
 */

public class NullLogWriter implements LogWriter {
	
	/**
	 * Writes nothing, so nothing can be read back and the round-trip expectation does not hold
	 * here.
	 */
	@Override public void write(File logDir, CallStats stats, String taskName, int iteration) throws IOException {		
	}
}
