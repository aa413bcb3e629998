/*
 * Passes each write call on to every wrapped LogWriter, one after another in list order.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CompositeLogWriter implements LogWriter {

	private List<LogWriter> logWriters;
	
	public CompositeLogWriter(List<LogWriter> writers) {
		this.logWriters = writers;
	}
	

	@Override public void write(File file, CallStats stats, String taskName, int iteration) throws IOException {
		// An IOException from one writer ends the loop, so the writers after it in the list are
		// not called.
		for (LogWriter logWriter : logWriters)
			logWriter.write(file, stats, taskName, iteration);
	}
}
