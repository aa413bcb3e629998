/*
 * Reads one JSON call-stats log named by the required -i option, computes an Apdex score over its
 * recorded latencies, and writes a summary of the stats through a default CallStatsWriter. main
 * builds the driver, init has JCommander parse the arguments into options, and processFile then
 * reads, scores and reports, in that order. The threshold is the fixed target field. The score and
 * its counts are only printed with info and are not stored.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsWriter;
import com.mironix.vtest.services.callstats.logger.json.JsonLogReader;
import com.mironix.vtest.services.metrics.MapMetricsService;
import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

// input json file
// note: this pgm can be optimized, this was for testing apdex
public class LogFileApdexDriver {
	private static final Logger logger = Logger.getLogger(LogFileApdexDriver.class);
	
	private Options options = new Options();
	private JCommander jcommander;
	private JsonLogReader reader = new JsonLogReader();
	private OutputStream ostream;
	int target = 47;
	
	public static void main(String argv[]) throws IOException, Exception {
		LogFileApdexDriver pgm = new LogFileApdexDriver();
		pgm.process(argv);
	}

	public void process(String[] args) throws Exception {
		init(args);
		File file = new File(options.inputFile);
		processFile(file);
	}
	
	public void processFile(File file) throws Exception {
		CallStats stats = reader.read(file);
		
		calcApdex(stats, target);
		
		CallStatsWriter callStatsWriter = new CallStatsWriter();
		List<CallStats> statsList = new ArrayList<>();
		statsList.add(stats);
		callStatsWriter.writeSummary(stats, statsList, 20, true);
	}
	
	/**
	 * Sorts the latencies ascending, then walks them once. Values below target count as satisfied,
	 * the values after them that are below four times target count as tolerating, and the rest are
	 * neither. Apdex is (satisfied + tolerating/2) / total. For target 47 and latencies [10, 50,
	 * 200]: 10 is satisfied, 50 is below 188 and so tolerating, and 200 ends the walk, giving (1 +
	 * 0.5) / 3 = 0.5.
	 */
	void calcApdex(CallStats stats, int target) {
		MapMetricsService metrics = stats.getMetricsService();
		List<Integer> lats = metrics.getValues();
		
		// base on raw times
		Collections.sort(lats);
		int target4 = target * 4;
		int satisfied = 0;
		int j = 0;
		// Both tests are strict, so a latency exactly equal to target counts as tolerating, and
		// one equal to target4 counts as neither.
		while (j < lats.size() && lats.get(j) < target) {
			j++;
			satisfied++;
		}
		int tolerating = 0;
		while (j < lats.size() && lats.get(j) < target4) {
			j++;
			tolerating++;
		}
		double apdex = (satisfied + tolerating/2.0) / lats.size();
		
		info(">> target="+target+" target4="+target4);
		info(">> size="+lats.size());
		info(">> satisfied="+satisfied);
		info(">> tolerating="+tolerating);
		info(">> apdex="+apdex);
	}
	
	public void init(String[] args) throws Exception {
		jcommander = new JCommander(options, args);
	}
	
	//--------------------------------------------------------------------------------
	// Options
	//--------------------------------------------------------------------------------
	class Options {
		@Parameter(names={"-i", "--input"}, description="Input file or directory", required=true)
		public String inputFile = null;
	
		@Parameter(names="--includeSummaryFile", description="Skip Summary File", required=false)
		public boolean includeSummaryFile = false;
		
		@Parameter(names="--mod", description="Aggregate every 'mod' files", required=false)
		public int  mod = 2;
	}
	
	void status() {
		info("Status:");
		info("  inputFile:  " + options.inputFile);
		info("  includeSummaryFile: " + options.includeSummaryFile);
		info("  mod: " + options.mod);
	}
	
	static void debug(Object msg) { System.out.println(">> "+msg); }
	static void info(Object msg)  { System.out.println(msg); }
	static void error(Object msg) { System.out.println("ERROR: "+msg); }

}
