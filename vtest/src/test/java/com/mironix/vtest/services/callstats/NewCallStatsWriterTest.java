package com.mironix.vtest.services.callstats;

import static com.mironix.vtest.TestOutput.capture;

import java.util.Arrays;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * The alternate table writer prints a row for each stats and one for their aggregate.
 */
public class NewCallStatsWriterTest {

	@Test
	public void testWrite() throws Exception {
		CallStats alpha = new CallStats("alpha");
		alpha.addTime(5);
		alpha.addTime(9);
		CallStats beta = new CallStats("beta");
		beta.addTime(7);
		beta.addException(new Exception());
		List<CallStats> statsList = Arrays.asList(alpha, beta);
		CallStats agg = CallStatsUtils.calcAggregateCallStats(statsList);

		String out = capture(() -> new NewCallStatsWriter().write(agg, statsList, 8, false, null));
		// A header row, then one row per stats in list order, then Summary.
		String[] lines = out.split("\n");
		Assert.assertTrue(lines[0].startsWith("Test "));
		Assert.assertTrue(lines[1].startsWith("alpha "));
		Assert.assertTrue(lines[2].startsWith("beta "));
		Assert.assertTrue(lines[3].startsWith("Summary "));
		// The aggregate's exception table follows.
		Assert.assertTrue(out.contains("java.lang.Exception"));

		// In a summary table the Summary row's blank cells bring its counts under Errs and Fails.
		out = capture(() -> new NewCallStatsWriter().write(agg, statsList, 8, true, Arrays.asList(0.4, 0.6)));
		// beta's single exception gives the aggregate 1 error.
		Assert.assertEquals(cellUnder(out, "Summary", "Errs"), "1");
		Assert.assertEquals(cellUnder(out, "Summary", "Fails"), "0");
	}

	/**
	 * The word of the first row that starts with name which stands under the label of the last
	 * header before it, or "" when that place is blank.
	 */
	static String cellUnder(String table, String name, String label) {
		// Stays null until a line starting "Test " is seen. A matching row before any header
		// throws NullPointerException.
		String header = null;
		for (String line : table.split("\n")) {
			if (line.startsWith("Test ")) {
				header = line;
			} else if (line.startsWith(name + " ")) {
				int j = header.indexOf(label);
				int end = Math.min(j + label.length(), line.length());
				// Skips spaces inside the label's span, since a value may start later than its
				// label.
				while (j < end && line.charAt(j) == ' ') {
					j++;
				}
				// Only spaces under the label means a blank cell.
				if (j == end) {
					return "";
				}
				int stop = line.indexOf(' ', j);
				// Widens to the surrounding spaces, so a value wider than its label comes back
				// whole. With no space before it, the value starts at 0.
				return line.substring(line.lastIndexOf(' ', j) + 1, (stop < 0) ? line.length() : stop);
			}
		}
		// No row starts with name.
		return null;
	}
}
