/*
 * Builds text tables of CallStats, one row per run or group plus a Summary row, and prints them
 * through a BaseReporterProvider. The header from createTable and each row from addRow must add
 * the same optional columns in the same order. Those columns depend on the show flags, the summary
 * mode, the aggregate's percent list and its extras. After each table come tables of the
 * aggregate's error and failure counts, and writeSummary adds a panel of the aggregate's
 * properties.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.FivePercentiles;
import com.mironix.vtest.services.metrics.MapMetricsService;
import com.mironix.vtest.services.metrics.Percentile;
import com.mironix.vtest.util.NameValue;
import com.axm.web.dom.DomRow;
import com.axm.web.dom.DomTable;
import com.axm.web.dom.widget.BaseReporterProvider;
import com.axm.web.dom.widget.FieldPanel;
import com.axm.web.dom.widget.TextProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Renders CallStats tables and exception tables through a BaseReporterProvider and prints the text
 * to the given output streams, or to standard output when none is given.
 */
public class CallStatsWriter {

	private BaseReporterProvider rprovider = new TextProvider();
	private boolean showRatio = true;
	private boolean showTotal = true;
	private boolean showMean = true;
	private boolean showStdDev = true;
	private String labelErrors = "Errs";
	private String labelFailures = "Fails";
	private String labelSummary = "Summary";
	private String labelTotal = "Total";
	private String labelMean = "Mean";
	private String labelMax = "Max";
	private String labelStdDev = "StdDev";
	private String labelThroughput = "Req/Sec";
	private String formatMean = "%5.2f";
	private String formatPercentile = "%6d";
	/**
	 * Streams are written and flushed but never closed here, so the caller keeps them and closes
	 * them.
	 */
	private List<OutputStream> ostreams;
	
	public CallStatsWriter() {
	}
	
	public CallStatsWriter(BaseReporterProvider rprovider) {
		this.rprovider = rprovider;
	}
	
	public CallStatsWriter(OutputStream ostream) {
		this.ostreams = Collections.singletonList(ostream);
	}
	
	public CallStatsWriter(List<OutputStream> ostreams) {
		this.ostreams = ostreams;
	}
	
	/**
	 * The same as the five-argument writeSummary without ratios.
	 */
	public void writeSummary(CallStats statsAgg, List<CallStats> statsList, int columnWidth,
			boolean isSummary) throws IOException {
		writeSummary(statsAgg, statsList, columnWidth, isSummary, null);
	}
	
	public void writeSummary(CallStats statsAgg, List<CallStats> statsList, int columnWidth,
			boolean isSummary, List<Double> ratios) throws IOException {
		write(statsAgg, statsList, columnWidth, isSummary, ratios);
		writeProperties(statsAgg);
	}
	
	public void write(CallStats statsAgg, List<CallStats> statsList, int columnWidth,
			boolean isSummary, List<Double> ratios) throws IOException {

		// Header columns come from the aggregate, so the percents and extras of each row must
		// match it for the cells to line up.
		DomTable table = createTable(isSummary, statsAgg);

		// With ratios, the j-th ratio goes to the j-th run, so the list must be at least as long
		// as statsList.
		if (ratios == null) {
			for (CallStats stats : statsList) {
				addRow(stats, table, columnWidth, false, isSummary, null);
			}
		} else {
			int j = 0;
			for (CallStats stats : statsList) {
				addRow(stats, table, columnWidth, false, isSummary, ratios.get(j++));
			}
		}
		// The aggregate row is printed under the summary label, and its own name is put back after
		// rendering so callers still see it.
		String oname = statsAgg.getName();
		statsAgg.setName(labelSummary);
		addRow(statsAgg, table, columnWidth, true, isSummary, null);
		writeOutput(rprovider.convert(table));
		statsAgg.setName(oname);
		// Only the aggregate's counters are printed, and an empty one prints nothing.
		writeExceptionCounterTable(statsAgg.getExceptionCounter(), "Errors");
		writeExceptionCounterTable(statsAgg.getFailureCounter(), "Failures");
	}

	public void writeTimesFile(CallStats stats, int iteration) throws IOException {
		// For run 'login' and iteration 2 the file is 'times-login-2.txt', relative to the working
		// directory; an iteration of -1 drops the '-2'.
		String siter = ((iteration == -1) ? "" : "-" + iteration);
		String ofname = "times-" + stats.getName() + siter + ".txt";
		stats.getMetricsService().writeToFile(new File(ofname));
	}

	public void writeProperties(CallStats stats) throws IOException {
		// Write out any additional properties collected.
		Map<String, String> props = stats.getProperties();
		// An empty map prints nothing.
		if (props.size() > 0) {
			FieldPanel fpanel = new FieldPanel("Config Parameters");
			for (Map.Entry<String, String> entry : props.entrySet()) {
				fpanel.addField(entry.getKey(), entry.getValue());
			}
			writeOutput(rprovider.convert(fpanel));
		}
	}

	private void writeExceptionCounterTable(ExceptionCounter ecounter, String title) throws IOException {
		if (ecounter.size() == 0) {
			return; // nothing to write
		}
		DomTable etable = new DomTable(1, 2, 0);
		DomRow hrow = etable.addRow();
		hrow.addCell("Count").setAlign("right");
		hrow.addCell(title).setAlign("left");
		Map<Class, Integer> emap = ecounter.getExceptions();
		// Rows follow the counter's insertion order, the order in which each class was first
		// counted.
		for (Map.Entry<Class, Integer> entry : emap.entrySet()) {
			DomRow row = etable.addRow();
			row.addCell(entry.getValue());
			row.addCell(entry.getKey());
		}
		writeOutput(rprovider.convert(etable));
	}

	private void reportCallStats(CallStats stats) throws IOException {
		DomTable table = createTable(false, stats);
		// Width -1 leaves the name unpadded.
		addRow(stats, table, -1);
		writeOutput(rprovider.convert(table));
	}

	private DomTable createTable(boolean isSummary, CallStats stats) {
		DomTable table = new DomTable(1, 2, 0);
		DomRow hrow = table.addRow();
		hrow.addCell("Test").setAlign("left");
		hrow.addCell(labelThroughput).setAlign("right");
		if (showTotal) {
			hrow.addCell(labelTotal).setAlign("right");
		}
		if (showMean) {
			hrow.addCell(labelMean).setAlign("right");
		}
		if (isSummary && showRatio) {
			hrow.addCell("Ratio").setAlign("right");
		}

		MapMetricsService mservice = stats.getMetricsService();
		// Each fraction becomes a percent header, so 0.5 shows as '50.0%'.
		List<Double> percents = mservice.getPercents();
		for( double percent : percents ) {
			percent = percent * 100.0;
			hrow.addCell("" + percent + "%").setAlign("right");
		}
		
		hrow.addCell(labelMax).setAlign("right");
		hrow.addCell(labelErrors).setAlign("right");
		hrow.addCell(labelFailures).setAlign("right");
		if (showStdDev) {
			hrow.addCell(labelStdDev).setAlign("right");
		}
		// Extras headers come last, matching the extras values that addRow appends.
		for (NameValue nv : stats.getExtras()) {
			hrow.addCell(nv.getName()).setAlign("right");
		}
		return table;
	}

	private void addRow(CallStats stats, DomTable table, int columnWidth) {
		addRow(stats, table, columnWidth, false, false, null);
	}

	private void addRow(CallStats stats, DomTable table, int columnWidth,
			boolean isTotal, boolean isSummary, Double ratio) {
		// Mean and maximum come from the five-percentile summary, while the percentile cells come
		// from the metrics service.
		FivePercentiles percentiles = stats.getFivePercentiles();
		
		DomRow row = table.addRow();

		// With width 8, 'login' becomes 'login   ', left-justified.
		String name = (columnWidth < 1) ? stats.getName() : String.format("%-" + columnWidth + "s", stats.getName());
		row.addCell(name).setAlign("left");
		// This is true only for the total row of a summary table. That row gets blank value cells,
		// 10 less one for each of showRatio, showTotal and showMean that is off, so its error and
		// failure counts stand under their headers.
		if (isSummary && isTotal) {
			// Total row of the summary table: pad the value columns with empty cells
			int max = 10;
			if (!showRatio) {
				max--;
			}
			if (!showTotal) {
				max--;
			}
			if (!showMean) {
				max--;
			}

			for (int j = 0; j < max; j++) {
				row.addCell("");
			}
		} else {
			// In detail tables the Summary row takes this branch too and shows its full values.
			double tput = stats.getThroughput();
			// Throughput has two decimals in seven characters: 12.3456 prints as '  12.35'.
			String stput = String.format("%7.2f", tput);
			row.addCell(stput).setAlign("right");
			if (showTotal) {
				row.addCell(stats.getElapsedTime()).setAlign("right");
			}
			if (showMean) {
				row.addCell(String.format(formatMean, percentiles.getMean()));
			}
			// A summary row with no ratio still gets an empty cell so later columns stay aligned.
			if (isSummary && showRatio) {
				if (ratio == null) {
					row.addCell("");
				} else {
					row.addCell(String.format("%3.2f", ratio));
				}
			}
			
			MapMetricsService mservice = stats.getMetricsService();
			List<Percentile> pvalues = mservice.getPercentiles().getPercentiles();
			for( Percentile  percentile : pvalues) {
				// Values are rounded to whole numbers: 123.6 prints as '   124' under the default
				// '%6d'.
				row.addCell(
						String.format(formatPercentile, (int) Math.round(percentile.getValue()))
					);
			}
			
			row.addCell(String.format(formatPercentile, (int) Math.round(percentiles.getMax())));
		}
		row.addCell(stats.getErrorCount()).setAlign("right");
		row.addCell(stats.getFailureCount()).setAlign("right");

		// In a summary table the total row gets an empty standard-deviation cell, and other rows
		// get the formatted value when showStdDev is on; outside summaries only the flag decides.
		if (isSummary) {
			if (isTotal) {
				row.addCell("");
			} else if (showStdDev) {
				row.addCell(stats.formatStandardDeviation()).setAlign("right");
			}
		} else if (showStdDev) {
			row.addCell(stats.formatStandardDeviation()).setAlign("right");
		}
		// The extras come last, as in the header.
		for (NameValue nv : stats.getExtras()) {
			row.addCell(nv.getValue().toString()).setAlign("right");
		}
	}

	private void writeOutput(String output) throws IOException {
		if (ostreams == null) {
			info(output);
			return;
		}
		// The text is encoded with the platform default charset plus a line separator; an
		// IOException from one stream stops the writes to the streams after it.
		byte[] bytes = (output + System.lineSeparator()).getBytes();
		for (OutputStream ostream : ostreams) {
			ostream.write(bytes);
			ostream.flush();
		}
	}

	public void setLabelErrors(String label) {
		this.labelErrors = label;
	}

	public void setLabelFailures(String label) {
		this.labelFailures = label;
	}

	public void setLabelSummary(String label) {
		this.labelSummary = label;
	}

	public void setLabelTotal(String label) {
		this.labelTotal = label;
	}

	public void setLabelMax(String label) {
		this.labelMax = label;
	}

	public void setLabelStdDev(String label) {
		this.labelStdDev = label;
	}

	public void setLabelThroughput(String label) {
		this.labelThroughput = label;
	}

	public void setLabelMean(String label) {
		this.labelMean = label;
	}

	/**
	 * The format receives the mean as a double, so it needs a floating conversion such as the
	 * default '%5.2f'; '%d' throws IllegalFormatConversionException.
	 */
	public void setFormatMean(String format) {
		this.formatMean = format;
	}

	/**
	 * Show flags take effect for tables built after the call and change both the header and the
	 * rows.
	 */
	public void setShowRatio(boolean showRatio) {
		this.showRatio = showRatio;
	}

	public void setShowMean(boolean showMean) {
		this.showMean = showMean;
	}

	public void setShowTotal(boolean showTotal) {
		this.showTotal = showTotal;
	}

	public void setShowStdDev(boolean showStdDev) {
		this.showStdDev = showStdDev;
	}

	public boolean getShowRatio() {
		return showRatio;
	}

	public boolean getShowMean() {
		return showMean;
	}

	public boolean getShowStDev() {
		return showStdDev;
	}

	private static void info(Object message) {
		System.out.println(message);
	}
	
	private static void debug(Object message) {
		System.out.println(">> CallStatsWriter: " + message);
	}
}
