/*
 * Aggregates one JSON call-stats log, or every non-summary log- file in a directory, into a single
 * summary report. init must run first: it has JCommander parse the options and builds a
 * CallStatsWriter that writes to both stdout and the output file, which defaults to
 * oo-summary.txt. process then reads every file, aggregates them with CallStatsUtils, writes once,
 * and closes the file stream at the end.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsUtils;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.logger.json.JsonLogReader;
import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

// input file or directory of json files 
public class SimpleLogFileReaderDriver {
	private static final Logger logger = Logger.getLogger(SimpleLogFileReaderDriver.class);
	private Options options = new Options();
	private JCommander jcommander;
	private JsonLogReader reader = new JsonLogReader();
	private CallStatsWriter callStatsWriter;
	private OutputStream ostream;
	private List<OutputStream> ostreams = new ArrayList<>();
	
	public static void main(String argv[]) throws IOException, Exception {
		SimpleLogFileReaderDriver pgm = new SimpleLogFileReaderDriver();
		pgm.process(argv);
	}

	public void process(String[] args) throws Exception {
		init(args);
		File file = new File(options.inputFile);
		info("FILE: "+file);
		if (file.isDirectory())
			processDir(file);
		else
			processFile(file);
		// Only the file stream is closed; System.out is in the same writer list but stays open for
		// the status lines that follow.
		ostream.close();
		status();
	}
	
	public void processFile(File file)throws Exception {
		// A single file is wrapped in a one-element array so that it takes the same read and
		// aggregate path as a directory.
		File[] files = new File[1];
		files[0] = file;
		processFiles(files);
	}
	
	public void processFiles(File[] files) throws Exception {
		List<CallStats> statsList = new ArrayList<>();
		for (File file : files) {
			// All files are read before any aggregation, so a file that fails to read aborts the
			// run before a report is written.
			CallStats stats = reader.read(file);
			statsList.add(stats);
		}
		
		// report
		CallStats stats_agg = CallStatsUtils.calcAggregateCallStats(statsList);
		
		info("--- Aggregate Report: Summary 1 --");
		// ExceptionsCount, otherwise skipped unless single file
		boolean isSummary = files.length == 1;
		callStatsWriter.writeSummary(stats_agg, statsList, 20, isSummary);
	}
	
	public void processDir(File dir) throws Exception {
		info("DIR: "+dir);
		// "-summary.json" files are skipped, so they are not counted twice in the aggregate.
		File[] files = dir.listFiles(new MyFilenameFilter());
		processFiles(files);
	}
	
	static class MyFilenameFilter implements FilenameFilter {
		@Override public boolean accept(File dir, String name) {
			return name.startsWith("log-") && !name.endsWith("-summary.json");
		}
	}
	
	public void init(String[] args) throws Exception {
		jcommander = new JCommander(options, args);

		// report goes to stdout and to the output file
		ostreams.add(System.out);
		// FileOutputStream creates or truncates the output file here during init, before the input
		// path is checked.
		ostream = new FileOutputStream(options.outputFile);
		ostreams.add(ostream);
		callStatsWriter = new CallStatsWriter(ostreams);
	}
	
	//--------------------------------------------------------------------------------
	// Options
	//--------------------------------------------------------------------------------
	class Options {
		@Parameter(names={"-i", "--input"}, description="Input file or directory", required=true)
		public String inputFile = null;
	
		@Parameter(names={"-o", "--output"}, description="Output file", required=false)
		public String outputFile = "oo-summary.txt";
		
	}
	
	void status() {
		info("Status:");
		info("  inputFile:  " + options.inputFile);
		info("  outputFile: " + options.outputFile);
	}
	
	static void debug(Object msg) { System.out.println(msg); }
	static void info(Object msg)  { System.out.println(msg); }
	static void error(Object msg) { System.out.println("ERROR: "+msg); }

}
