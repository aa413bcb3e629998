/*
 * Reads a directory of per-iteration JSON call-stats logs, groups them by the task name parsed
 * from each file name, and reports aggregates per task. process parses the options and rejects an
 * input that is not a directory. processDir then lists the log- files, splitFiles groups them and
 * sorts each group by iteration, and processFiles runs once per task. For each task it prints a
 * report every mod files, then an aggregate over those groups to stdout and to a per-task file,
 * then an overall aggregate. The ostream field is replaced for each task and closed within the
 * same call.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogFileReaderDriver {
	private static final Logger logger = Logger.getLogger(LogFileReaderDriver.class);
	private Options options = new Options();
	private JCommander jcommander;
	private JsonLogReader reader = new JsonLogReader();
	private OutputStream ostream;
	
	public static void main(String argv[]) throws IOException, Exception {
		LogFileReaderDriver pgm = new LogFileReaderDriver();
		pgm.process(argv);
	}

	public void process(String[] args) throws Exception {
		init(args);
		File file = new File(options.inputFile);
		info("FILE: "+file);
		// The check is needed because listFiles returns null for a path that is not a directory,
		// and splitFiles would then fail on the loop over it.
		if (!file.isDirectory()) {
			error("Must be directory: "+file);
			return;
		}
		processDir(file);
		status();
	}
	
	// Stats for Task Type (multiple iter.)
	public void processFiles(String task, File[] files) throws Exception {
		List<CallStats> statsListAll = new ArrayList<>();
		List<CallStats> statsListSub = new ArrayList<>();
		List<CallStats> statsList = new ArrayList<>();
		int j = 0;
		int begin = 0;
		int end = 0;
		int mod = options.mod;
		boolean isSummary = false;
		CallStatsWriter callStatsWriter = new CallStatsWriter();
		// A per-task summary file is written to the working directory; its stream is closed once
		// the task's reports are written.
		String ofname = "oo-task_"+task+".txt";
		ostream = new FileOutputStream(ofname);
		CallStatsWriter callStatsWriter2 = new CallStatsWriter(ostream);

		// A group is flushed before the current file is read. With mod 2 and five files, the
		// groups are 0-1 and 2-3, and the last-round block reports 4-4. mod must be nonzero, or
		// the remainder throws ArithmeticException.
		for (File file : files) {
			// SubAggregate report
			if (j % mod == 0 && j > 0) {
				CallStats stats_agg = CallStatsUtils.calcAggregateCallStats(statsList);
				statsListSub.add(stats_agg);

				info("-- SubAggregate Report: "+begin+"-"+(end-1));
				callStatsWriter.writeSummary(stats_agg, statsList, 20, isSummary);
	
				statsList.clear();
				begin = end;
			}
			CallStats stats = reader.read(file);

			statsList.add(stats);		 // for SubAggregate 
			statsListAll.add(stats);	 // for overall/agg
			j++;
			end++;
		}
		// last round
		CallStats stats_agg = CallStatsUtils.calcAggregateCallStats(statsList);
		statsListSub.add(stats_agg);
		info("-- SubAggregate Report: "+begin+"-"+(end-1));
		callStatsWriter.writeSummary(stats_agg, statsList, 20, isSummary);
		
		// Collect for Data Analysis
		stats_agg = CallStatsUtils.calcAggregateCallStats(statsListAll);
		// The overall aggregate is built from every raw file, while the list passed with it holds
		// the group aggregates, so this report pairs the total with one entry per group. The
		// per-task file gets the same data, with 10 in place of 20.
		info("-- All SubAggregate Report: "+"0-"+(end-1));
		callStatsWriter.writeSummary(stats_agg, statsListSub, 20, false);
		callStatsWriter2.writeSummary(stats_agg, statsListSub, 10, false);
		// Closing here means the per-task file holds only that report; the final overall report
		// goes through the default writer alone.
		ostream.close();

		info("-- All Aggregate Report: "+"0-"+(end-1));
		// stats_agg was computed from statsListAll before the clear, so the reused list holds a
		// single entry, the aggregate itself, for the closing report.
		statsListAll.clear();
		statsListAll.add(stats_agg);
		callStatsWriter.writeSummary(stats_agg, statsListAll, 20, true);
	}
	
	//<TaskName, <Files>>
	//log-task_getQuote-0.json
	public Map<String, List<File>> splitFiles(File[] files) throws Exception {
		// A LinkedHashMap keeps the tasks in the order each was first seen in the directory
		// listing.
		Map<String, List<File>> map = new LinkedHashMap<>();
		for (File file : files) {
			String fname = ""+file;
			String[] toks = fname.split("/");
			fname = toks[toks.length-1];
			toks = fname.split("\\.");
			if (toks.length == 0)
				continue;
			// remove suffix
			fname = fname.substring(0, fname.length()-toks[toks.length-1].length()-1);
			// Example: "log-task_getQuote-0.json" loses ".json" to give "log-task_getQuote-0". Its
			// last "-" token, "0", is the iteration, and the text between "log-" and "-0" gives
			// the task "task_getQuote". Only the last hyphen token is dropped, so "log-a-b-3.json"
			// yields the task "a-b".
			toks = fname.split("-");
			if (toks.length == 0)
				continue;
			// remove iteration
			String iter = toks[toks.length-1];
			// remove initial log-
			String task = fname.substring("log-".length(), fname.length()-iter.length()-1);
			debug("fname="+fname+" task="+task);
			List<File> list2 = map.get(task);
			if (list2 == null) {
				list2 = new ArrayList<>();
				map.put(task, list2);
			}
			list2.add(file);
		}
		// sorted order
		for (Map.Entry<String,List<File>> entry : map.entrySet()) {
			List<File> ff = entry.getValue();
			// Files are sorted by their numeric iteration. A non-numeric iteration, such as the
			// summary file's, sorts after the numbered ones.
			Collections.sort(ff, fileComparator);
		}
		return map;
	}
	
	//---- sorts file in order by iter-number ------------------------------------------
	public static Comparator<File> fileComparator = new Comparator<File>() {
		@Override public int compare(File f1, File f2) {
				String s1 = getIteration(f1.getName());
				String s2 = getIteration(f2.getName());
				boolean n1 = s1.matches("\\d+");
				boolean n2 = s2.matches("\\d+");
				// Two non-numeric iterations compare equal, and Collections.sort is stable, so
				// such files keep their listing order at the end of the group.
				if (!n1 || !n2)
					return Boolean.compare(!n1, !n2);
				Integer j1 = Integer.parseInt(s1);
				Integer j2 = Integer.parseInt(s2);
				return j1.compareTo(j2);
		}
	};
	
	//log-name-0.json
	static String getIteration(String str) {
		// Uses the same parsing as splitFiles without the task step: "log-name-0.json" gives "0"
		// and "log-name-summary.json" gives "summary". If split returns an empty array, as for a
		// name made only of dots, the partly stripped name is returned as is.
		String[] toks = str.split("/");
		str = toks[toks.length-1];
		toks = str.split("\\.");
		if (toks.length == 0)
			return str;
		// remove suffix
		str = str.substring(0, str.length()-toks[toks.length-1].length()-1);
		toks = str.split("-");
		if (toks.length == 0)
			return str;
		// iteration is the last token
		String iter = toks[toks.length-1];
		return iter;
	}
	
	public void processDir(File dir) throws Exception {
		info("DIR: "+dir);
		File[] files = dir.listFiles(new MyFilenameFilter(options.includeSummaryFile));
		// split files by taskType
		Map<String, List<File>> tfiles = splitFiles(files);
		for (Map.Entry<String, List<File>> entry : tfiles.entrySet()) {
			debug(">>>>>>>> TASK "+entry.getKey());
			processFiles(entry.getKey(), entry.getValue().toArray(new File[0]));

		}
	}
	
	static class MyFilenameFilter implements FilenameFilter {
		boolean includeSummaryFile;
		MyFilenameFilter(boolean includeSummaryFile) {
			this.includeSummaryFile = includeSummaryFile;
		}
		@Override public boolean accept(File dir, String name) {
			// With includeSummaryFile set, "-summary.json" files join their task's group, and
			// their non-numeric iteration sorts them after the numbered files.
			if (this.includeSummaryFile)
				return name.startsWith("log-") ;
			return name.startsWith("log-") && !name.endsWith("-summary.json");
		}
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
