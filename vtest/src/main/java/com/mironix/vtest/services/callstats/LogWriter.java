/*
 * Contract for writing one CallStats to a log file based on the given file.
 */
package com.mironix.vtest.services.callstats;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Write out log-files
 * </p>
 */
public interface LogWriter {

	void write(File file, CallStats stats, String title, Double ratio,
			int iteration) throws IOException;

}
