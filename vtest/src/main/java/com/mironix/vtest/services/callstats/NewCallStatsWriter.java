/*
 * Formats call-timing statistics as text tables and prints them to standard output. Each public
 * write path builds DomTable or FieldPanel objects, passes them to rprovider.convert, and prints
 * the resulting string. createTable lays out the header and addRow fills one row per CallStats, so
 * both must add cells in the same order under the same show flags. write lists the per-test rows,
 * then a total row for the aggregate, then an exception table. writeSummary adds a panel of
 * configuration properties after that.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.metrics.Percentiles;
import com.axm.web.dom.DomRow;
import com.axm.web.dom.DomTable;
import com.axm.web.dom.widget.BaseReporterProvider;
import com.axm.web.dom.widget.FieldPanel;
import com.axm.web.dom.widget.TextProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName="vtest:name=CallStatsWriter")
public class NewCallStatsWriter {

	List<MyColumn> columns = new ArrayList<MyColumn>();
	

	/**
	 * Turns each DomTable or FieldPanel into the text that writeOutput prints; the no-argument
	 * constructor keeps this TextProvider default.
	 */
	private BaseReporterProvider rprovider = new TextProvider();
	/**
	 * These flags are read by both createTable and addRow, so changing one changes the header and
	 * the data cells together.
	 */
	private boolean showRatio = true;
	private boolean showMean = true;
	private boolean showStdDev = true;

	private String labelErrors = "Errs";
	private String labelFailures = "Fails";

	private String labelSummary = "Summary";
	private String labelMillis = "Millis";
	private String labelMax = "Max";
	private String labelMean = "Mean";

	private String labelStdDev = "StdDev";
	private String formatMean = "%5.2f";

	public NewCallStatsWriter() {
	}
	
	public NewCallStatsWriter(BaseReporterProvider rprovider) {
		this.rprovider = rprovider;
	}

	/**
	 * Runs write and then appends the configuration panel taken from the aggregate's properties.
	 */
	public void writeSummary(CallStats statsAgg, List<CallStats> statsList, int columnWidth, boolean isSummary, List<Double> ratios) throws IOException {
		write(statsAgg, statsList, columnWidth, isSummary, ratios);
		writeProperties(statsAgg);
	}
	

	/**
	 * Ratios are matched to statsList by position, so a non-null list needs at least as many
	 * entries as statsList; when it is null, every ratio cell is left blank.
	 */
	public void write(CallStats statsAgg, List<CallStats> statsList, int columnWidth, boolean isSummary, List<Double> ratios) throws IOException {
		
		DomTable table = createTable(isSummary);

		if (ratios == null) {
			for (CallStats stats : statsList) {
				addRow(stats, table, columnWidth, false, isSummary, null);
			}
		} else {
			int j=0;
			for (CallStats stats : statsList) {
				addRow(stats, table, columnWidth, false, isSummary, ratios.get(j++));
			}
		}
		
		// The aggregate's name is swapped for labelSummary so the total row's first cell shows
		// that label, and the original name is put back once the table is printed.
		String oname = statsAgg.getName();
		statsAgg.setName(labelSummary);
		addRow(statsAgg, table, columnWidth, true, isSummary, null);
		writeOutput(rprovider.convert(table));
		statsAgg.setName(oname);
		
		// The exception table comes from the aggregate only and is printed after the main table.
		writeExceptionCounterTable(statsAgg.getExceptionCounter());

	}

	
	/**
	 * An iteration of -1 gives "times-<name>.txt", and iteration 3 gives "times-<name>-3.txt"; the
	 * path is relative to the working directory.
	 */
	public void writeTimesFile(CallStats stats, int iteration) throws IOException {
		
		String siter = (iteration==-1) ? "" : "-" + iteration;
		
		String ofname = "times-" + stats.getName() + siter + ".txt";
		
		stats.getMetricsService().writeToFile(new File(ofname));
	}

	public void writeProperties(CallStats stats) throws IOException {
		Map<String, String> props = stats.getProperties();
		// When there are no properties, no panel is printed at all.
		if (props.size()>0) {
			FieldPanel fpanel = new FieldPanel("Config Parameters");
			for (Map.Entry<String, String> entry : props.entrySet()) {
				fpanel.addField(entry.getKey(), entry.getValue());
			}
			writeOutput(rprovider.convert( fpanel));
		}
	}
	
	private void writeExceptionCounterTable(ExceptionCounter ecounter) throws IOException {
		
		// When no exceptions were counted, nothing is printed rather than a table with only a
		// header.
		if (ecounter.size() == 0) {
			return;
		}
		
		DomTable etable = new DomTable(1, 2, 0);
		DomRow hrow = etable.addRow();
		hrow.addCell("Count").setAlign("right");
		hrow.addCell("Exception").setAlign("left");
		
		Map<Class, Integer> emap = ecounter.getExceptions();
		for (Map.Entry<Class, Integer>  entry : emap.entrySet()) {
			DomRow row = etable.addRow();
			row.addCell(entry.getValue());
			row.addCell(entry.getKey());
		}

		writeOutput(rprovider.convert(etable));
	}
		
	private void reportCallStats(CallStats stats) throws IOException {
		
		DomTable table = createTable(false);
		addRow(stats, table, -1);
		writeOutput(rprovider.convert(table));
	}


	/**
	 * With every flag on, a summary header has 14 columns (Test through StdDev) and a non-summary
	 * header has 13, because Ratio appears only in summaries.
	 */
	private DomTable createTable(boolean isSummary) {
		DomTable table = new DomTable(1, 2, 0);
		DomRow hrow = table.addRow();
		hrow.addCell("Test").setAlign("left");
		hrow.addCell("Req/Sec").setAlign("right");
		hrow.addCell(labelMillis).setAlign("right");
		
		if (isSummary && showRatio) {
			hrow.addCell("Ratio").setAlign("right");
		}
		
		hrow.addCell("50%").setAlign("right");
		hrow.addCell("90%").setAlign("right");
		hrow.addCell("99%").setAlign("right");
		hrow.addCell("99.5%").setAlign("right");
		hrow.addCell("99.9%").setAlign("right");
		hrow.addCell(labelMax).setAlign("right");
		
		if (showMean) {
			hrow.addCell(labelMean).setAlign("right");
		}
		
		hrow.addCell(labelErrors).setAlign("right");
		hrow.addCell(labelFailures).setAlign("right");
		
		if (showStdDev) {
			hrow.addCell(labelStdDev).setAlign("right");
		}
		
		return table;
	}
	
	private void addRow(CallStats stats, DomTable table, int columnWidth) {
		addRow(stats, table, columnWidth, false, false, null);
	}

	/**
	 * isTotal matters only when isSummary is also true, so in a non-summary table the aggregate
	 * row gets full timings like any other row.
	 */
	private void addRow(CallStats stats, DomTable table, int columnWidth, boolean isTotal, boolean isSummary, Double ratio) {
		
		Percentiles percentiles = stats.getPercentiles();
		
		DomRow row = table.addRow();
		
		// Left-justifies the name to columnWidth, so width 8 turns "get" into "get" followed by
		// five spaces; a width below 1, such as the -1 used by reportCallStats, leaves the name
		// unpadded.
		String name = (columnWidth < 1) ? stats.getName() : String.format("%-"+columnWidth+"s", stats.getName());
		row.addCell(name).setAlign("left");

		// The total row of a summary table gets blank cells instead of timings
		if (!isSummary || !isTotal) {
			
			// Throughput is rounded to a whole number and right-aligned in 5 characters, so 12.6
			// becomes "   13".
			String stput = String.format("%5d", (int)Math.round(stats.getThroughput()));
			row.addCell(stput).setAlign("right");
			
			long time =  stats.getElapsedTime();
			row.addCell(time).setAlign("right");
			
			// This cell appears only when the header has a Ratio column, and a null ratio still
			// adds a blank cell to keep the later columns aligned; 1.5 prints as "1.50".
			if (isSummary && showRatio) {
				if (ratio==null) {
					row.addCell("");
				} else {
					row.addCell(String.format("%3.2f", ratio));
				}
			}
			
			// Math.round rounds halves up, so a 99.5 ms percentile is shown as 100.
			String formatPercentile = "%5d";
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getPercentile50()))); 
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getPercentile90())));
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getPercentile99())));
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getPercentile995())));
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getPercentile999())));
			row.addCell(String.format(formatPercentile, (int)Math.round(percentiles.getMax())));
			if (showMean) {
				row.addCell(String.format(formatMean, percentiles.getMean()));
			}
		} else {
			// This branch runs only for the total row of a summary table: one blank cell for each
			// value column, 10 less one for each of showRatio and showMean that is off.
			int max = 10;
			if (!showRatio) max--;
			if (!showMean) max--;
			
			for (int j=0; j<max; j++) {
				row.addCell("");
			}
		}
		
		// Error and failure counts are filled for every row, including the summary total row.
		row.addCell(stats.getErrorCount()).setAlign("right");
		row.addCell(stats.getFailureCount()).setAlign("right");

		
		// In a summary, the total row always gets a blank cell here, while the other rows get a
		// standard-deviation cell only when showStdDev is on.
		if (isSummary) {
			if (isTotal) {
				row.addCell("");
			} else if (showStdDev) {
				row.addCell(stats.formatStandardDeviation()).setAlign("right");
			}
		} else if (showStdDev) {
			row.addCell(stats.formatStandardDeviation()).setAlign("right");
		}

	}

	
	/**
	 * Every table and panel passes through here and is printed to standard output.
	 */
	private void writeOutput(String text) throws IOException {
		info(text);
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

	public void setLabelMillis(String label) {
		this.labelMillis = label;
	}
	
	public void setLabelMean(String label) {
		this.labelMean = label;
	}
	
	public void setFormatMean(String format) {
		this.formatMean = format;
	}
	
	public void setLabelMax(String label) {
		this.labelMax = label;
	}

	public void setLabelStdDev(String label) {
		this.labelStdDev = label;
	}

	public void setShowRatio(boolean showRatio) {
		this.showRatio = showRatio;
	}

	public void setShowMean(boolean showMean) {
		this.showMean = showMean;
	}

	public void setShowStdDev(boolean showStdDev) {
		this.showStdDev = showStdDev;
	}

	/**
	 * These read-only getters are published as JMX attributes under the object name in the class
	 * annotation.
	 */
	@ManagedAttribute
	public boolean getShowRatio() {
		return showRatio;
	}

	@ManagedAttribute
	public boolean getShowMean() {
		return showMean;
	}

	@ManagedAttribute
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
