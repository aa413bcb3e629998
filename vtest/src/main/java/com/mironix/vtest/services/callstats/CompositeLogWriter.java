/*
 * Passes one log write to each wrapped LogWriter in list order, with the same base file, so each
 * writer adds its own extension.
 */
package com.mironix.vtest.services.callstats;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CompositeLogWriter implements LogWriter {
	
	private List<LogWriter>logWriters;
	
	public CompositeLogWriter(List<LogWriter> logWriters) {
		this.logWriters = logWriters;
	}

	@Override
	public void write(File file, CallStats stats, String title, Double ratio,
			int iteration) throws IOException {
		// An IOException from one writer stops the writers after it.
		for(LogWriter logWriter : logWriters) {
			logWriter.write(file, stats, title, ratio, iteration);
		}
	}
	
	void debug(Object message) {
		System.out.println(">> CompositeLogWriter : " + message);
	}
}
