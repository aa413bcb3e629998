/*
 * Prints a two-part report for groups of per-run CallStats to standard output: a detail table per
 * group, then a summary table of the group aggregates showing each group's share of elapsed time,
 * then a pass or fail status line. A CallStatsWriter renders the tables, while titles and the
 * status go straight to standard output. Each run can also be written to its own log file through
 * the LogWriter. The properties map is handed to the summary aggregate, so set it before calling
 * report.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.util.MathUtils;
import com.mironix.vtest.util.StatusUtils;
import com.axm.web.dom.widget.BaseReporterProvider;
import com.axm.web.dom.widget.FieldPanel;
import com.axm.web.dom.widget.TextProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CallStatsReporter {
	private static final Logger logger = Logger.getLogger(CallStatsReporter.class);

	private CallStatsWriter cwriter;
	private boolean doOverwriteLogFile = true;
	/**
	 * Renders only the property panel of writeProperties; tables use the writer's own provider,
	 * except that the BaseReporterProvider constructor gives both the same provider.
	 */
	private BaseReporterProvider rprovider = new TextProvider();
	private LogWriter logWriter = new XmlLogWriter();
	/**
	 * Directory prefix of log file names, joined to the name with a slash.
	 */
	private String dirName = ".";

	public CallStatsReporter() {
		this.cwriter = new CallStatsWriter();
	}

	public CallStatsReporter(CallStatsWriter cwriter) {
		this.cwriter = cwriter;
	}

	public CallStatsReporter(CallStatsWriter cwriter, LogWriter logWriter) {
		this.cwriter = cwriter;
		this.logWriter = logWriter;
	}

	public CallStatsReporter(BaseReporterProvider rprovider) {
		this.rprovider = rprovider;
		this.cwriter = new CallStatsWriter(rprovider);
	}

	public void report(Map<String, List<CallStats>> statsMap,
			boolean writeDetailsToLogFile) throws IOException {
		// An iteration of -1 leaves the number out of log file names.
		report(statsMap, writeDetailsToLogFile, -1, false);
	}

	public void report(Map<String, List<CallStats>> statsMap,
			boolean writeDetailsToLogFile, int iteration,
			boolean writeSummaryToLogFile) throws IOException {

		// The widest run name over all groups pads the name column of every table alike.
		int maxw = CallStatsUtils.calcMaxWidth(statsMap);
		List<CallStats> aggStatsList = new ArrayList<CallStats>();

		writeTitle("DETAIL STATUS");
		for (Map.Entry<String, List<CallStats>> entry : statsMap.entrySet()) {
			List<CallStats> statsList = entry.getValue();
			CallStats aggStats = CallStatsUtils.calcAggregateCallStats(statsList);
			aggStatsList.add(aggStats);

			cwriter.write(aggStats, statsList, maxw, false, null);
			
			for (CallStats stats : statsList) {
				// Each run gets its own log file, named after the run, with no ratio.
				if (writeDetailsToLogFile) {
					writeLogFile(stats, "task-" + stats.getName(), null, iteration);
				}
			}
		}

		// Each group's ratio is its aggregate elapsed time over the sum of the groups' aggregate
		// elapsed times. Two groups of two runs each, with 100 and 300 ms per run, give averages of
		// 100 and 300 over a total of 400, so ratios 0.25 and 0.75. The ratios add up to 1.
		long elapsedTimeTotal = CallStatsUtils.calcTotalElapsedTime(aggStatsList);
		List<Double> ratios = new ArrayList<Double>();
		for (CallStats aggStats : aggStatsList) {
			double ratio = MathUtils.divide(aggStats.getElapsedTime(), elapsedTimeTotal);
			ratios.add(ratio);
			aggStats.setRatio(ratio);
		}

		writeTitle("SUMMARY STATUS");
		CallStats agg = CallStatsUtils.calcAggregateCallStats(aggStatsList);
		// The summary writer prints these properties after its tables.
		agg.setProperties(properties);
		cwriter.writeSummary(agg, aggStatsList, maxw, true, ratios);

		// Passes only if no run in any group had an error or a failure.
		boolean sts = (agg.getErrorCount() == 0) && (agg.getFailureCount() == 0);
		info(StatusUtils.createStatus(sts));
	}

	private void writeOutput(String output) throws IOException {
		info(output);
	}

	private void writeLogFile(CallStats stats, String title, Double ratio, int iteration)
			throws IOException {
		String fname = createLogFilename(title, iteration);
		File file = new File(fname);
		// When overwriting is off, an existing file is kept and nothing is written.
		if ((doOverwriteLogFile == false) && file.exists()) {
			return;
		}
		logWriter.write(file, stats, title, ratio, iteration);
	}

	private String createLogFilename(String title, int iteration) {
		// For directory '.', title 'task-login' and iteration 3 this gives './log-task-login-3';
		// iteration -1 gives './log-task-login'.
		String siter = (iteration == -1) ? "" : "-" + iteration;
		String fname = dirName + "/log-" + title + siter;
		return fname;
	}

	public void writeProperties() throws IOException {
		Map<String, String> pmap = properties;
		if (pmap.size() > 0) {
			FieldPanel fpanel = new FieldPanel("Config Parameters");
			for (Map.Entry<String, String> entry : pmap.entrySet()) {
				fpanel.addField(entry.getKey(), entry.getValue());
			}
			writeOutput(rprovider.convert(fpanel));
		}
	}

	private void writeTitle(String title) {
		info("==== " + title + " ============");
	}

	// /////////////// PROPERTIES ////////////////////

	private Map<String, String> properties = new LinkedHashMap<String, String>();

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getDirectory() {
		return dirName;
	}

	public void setDirectory(String dirName) {
		this.dirName = dirName;
	}

	private static void info(Object message) {
		System.out.println(message);
	}
}
