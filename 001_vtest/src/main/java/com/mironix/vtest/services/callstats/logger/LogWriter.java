package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;

import java.io.File;
import java.io.IOException;

/*
 * Writes CallStats to a file.  There is an expectation that
 * the file can be read again (round-trip) so that it's content
 * is valid, and complete.
 */
public interface LogWriter {
	/**
	 * Implementations decide the final file name. The JSON writer adds ".json" to the file it is
	 * given.
	 */
	void write(File logDir, CallStats stats, String taskName, int iteration) throws IOException;
}
