package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;

import java.io.File;
import java.io.IOException;

/*
 * Writes CallStats to a file.  There is an expectation that
 * the file can be read again (round-trip) so that it's content
 * is valid, and complete.
 * It is also a reporter's LogWriter, so it plugs into CallStatsReporter.
 */
public interface LogWriter extends com.mironix.vtest.services.callstats.LogWriter {
	/**
	 * Implementations decide the final file name. The JSON writer adds ".json" to the file it is
	 * given, or "-summary.json" for iteration -1.
	 */
	void write(File logDir, CallStats stats, String taskName, int iteration) throws IOException;

	/**
	 * The reporter's form: hands on to the four-argument write, with the title as task name.
	 */
	@Override
	default void write(File file, CallStats stats, String title, Double ratio, int iteration) throws IOException {
		write(file, stats, title, iteration);
	}
}
