package com.mironix.vtest.services.callstats.logger;

import static com.mironix.vtest.TestOutput.capture;

import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.CallStatsUtils;
import com.mironix.vtest.services.callstats.logger.json.JsonLogWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * The three log-reading programs on three JSON logs of one task, each with 7 latencies, 1 error
 * and 2 failures, and the run's summary of the three.
 */
public class LogReaderDriversTest {

	/**
	 * Relative to the working directory; all three tests read the logs that writeLogs puts here.
	 */
	static File dir = new File("target/jsonlogs");

	@BeforeClass
	static void writeLogs() throws Exception {
		dir.mkdirs();
		LogWriter logWriter = new JsonLogWriter();
		List<CallStats> statsList = new ArrayList<>();
		for (int j = 0; j < 3; j++) {
			CallStats stats = new CallStats();
			stats.setElapsedTime(100);
			// Seven latencies shared by every file; the apdex test counts them against its
			// thresholds.
			for (int time : new int[] { 10, 20, 30, 50, 100, 200, 300 }) {
				stats.addTime(time);
			}
			stats.addException(new Exception());
			stats.addFailure(new FailureException("failed"));
			stats.addFailure(new FailureException("failed"));
			// Iteration j goes to log-task-A-j; the apdex test reads log-task-A-0.json, so the
			// writer adds the extension.
			logWriter.write(new File(dir, "log-task-A-" + j), stats, "task-A", j);
			statsList.add(stats);
		}
		// The run's summary, as the reporter writes it: log-task-A-summary.json.
		logWriter.write(new File(dir, "log-task-A"), CallStatsUtils.calcAggregateCallStats(statsList), "task-A", null, -1);
	}

	/**
	 * The non-blank lines of a table.
	 */
	static List<String> lines(String text) {
		List<String> lines = new ArrayList<>();
		for (String line : text.split("\n")) {
			if (!line.trim().isEmpty()) {
				lines.add(line);
			}
		}
		return lines;
	}

	/**
	 * The name, errors and failures of a row of a table that is not a summary table.
	 */
	static void assertCounts(String row, String name, String errors, String failures) {
		// Cells are split on runs of whitespace. Errors and failures are the third- and
		// second-to-last cells, whatever columns come between.
		String[] cells = row.trim().split("\\s+");
		Assert.assertEquals(cells[0], name);
		Assert.assertEquals(cells[cells.length - 3], errors);
		Assert.assertEquals(cells[cells.length - 2], failures);
	}

	@Test
	public void testLogFileReaderDriver() throws Exception {
		// Deleted first so the table read below comes from this run, not from a file left by an
		// earlier one.
		File ofile = new File("oo-task_task-A.txt");
		ofile.delete();
		String out = capture(() -> new LogFileReaderDriver().process(new String[] { "-i", dir.getPath(), "--mod", "2" }));
		Assert.assertTrue(out.contains("-- SubAggregate Report: 0-1"));
		Assert.assertTrue(out.contains("-- SubAggregate Report: 2-2"));
		// One task, its three iteration files: the summary file is neither read nor a task of its own.
		Assert.assertEquals(out.split("-- All Aggregate Report").length, 2);

		// The header, the sub-aggregates of files 0-1 and 2, and the total of all three files.
		List<String> table = lines(new String(Files.readAllBytes(ofile.toPath())));
		Assert.assertEquals(table.size(), 4);
		// Files 0 and 1 hold 1 error and 2 failures each, so their row reads 2 and 4; file 2 alone
		// reads 1 and 2.
		assertCounts(table.get(1), "task-A", "2", "4");
		assertCounts(table.get(2), "task-A", "1", "2");
		assertCounts(table.get(3), "Summary", "3", "6");

		// With --includeSummaryFile the summary file is the task's fourth file: 2-3 holds it.
		out = capture(() -> new LogFileReaderDriver().process(new String[] { "-i", dir.getPath(), "--mod", "2", "--includeSummaryFile" }));
		Assert.assertTrue(out.contains("-- SubAggregate Report: 2-3"));
		table = lines(new String(Files.readAllBytes(ofile.toPath())));
		// Iteration 2 (1 error, 2 failures) plus the summary (3 and 6) gives 4 and 8; the total
		// over all four files is 6 and 12.
		assertCounts(table.get(2), "task-A", "4", "8");
		assertCounts(table.get(3), "Summary", "6", "12");
	}

	@Test
	public void testSimpleLogFileReaderDriver() throws Exception {
		File ofile = new File("tmp/oo-summary.txt");
		// The printed output must contain the whole report exactly as written to
		// tmp/oo-summary.txt.
		String out = capture(() -> new SimpleLogFileReaderDriver().process(new String[] { "-i", dir.getPath(), "-o", ofile.getPath() }));
		String report = new String(Files.readAllBytes(ofile.toPath()));
		Assert.assertTrue(out.contains(report));
		// Its filter skips the summary file: the three iteration files, each counted once.
		List<String> table = lines(report);
		Assert.assertEquals(table.size(), 5);
		assertCounts(table.get(4), "Summary", "3", "6");
	}

	@Test
	public void testLogFileApdexDriver() throws Exception {
		// Apdex is (satisfied + tolerating / 2) / total = (3 + 1) / 7. The expected text is built
		// from the same double expression so its printed digits match.
		String out = capture(() -> new LogFileApdexDriver().process(new String[] { "-i", new File(dir, "log-task-A-0.json").getPath() }));
		// 3 satisfied (under 47 ms) and 2 tolerating (under 188 ms) of 7.
		Assert.assertTrue(out.contains(">> apdex=" + (3 + 2 / 2.0) / 7));
	}
}
