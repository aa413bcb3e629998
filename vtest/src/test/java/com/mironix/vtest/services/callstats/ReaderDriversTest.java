package com.mironix.vtest.services.callstats;

import static com.mironix.vtest.TestOutput.capture;

import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.file.FileReaderDriver;
import com.mironix.vtest.services.callstats.file.ReaderUtils;
import com.mironix.vtest.services.callstats.jaxb.JaxbCallStatsUtils;
import com.mironix.vtest.services.callstats.jaxb.JaxbReader2Driver;
import com.mironix.vtest.services.callstats.jaxb.JaxbReaderDir;
import com.mironix.vtest.services.callstats.jaxb.JaxbReaderDriver;
import com.mironix.vtest.services.callstats.jaxb.ToXmlMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Reads back the stats files of XmlLogWriter and JsonLogWriter with the reader programs.
 */
public class ReaderDriversTest {

	/**
	 * Shared by all tests. Each test writes under its own file names or subdirectories.
	 */
	static File dir = new File("target/readers");

	/**
	 * Writes the XML and the JSON file of one task into dir and returns their base path.
	 */
	static String writeStats(File dir, String name) throws Exception {
		dir.mkdirs();
		CallStats stats = new CallStats(name);
		// Times 3, 7 and 7 give three calls and two distinct values, matching "Latencies: 2", then
		// "3 1" and "7 2".
		stats.addTime(3);
		stats.addTime(7);
		stats.addTime(7);
		// One exception and one failure, read back as "Errors:   1" and "Failures: 1".
		stats.addException(new Exception());
		stats.addFailure(new FailureException("failed"));
		stats.setElapsedTime(100);
		stats.getProperties().put("threads", "2");
		File base = new File(dir, "log-task-" + name);
		// Both writers take the same base path. The readers then open base.xml and base.json.
		new XmlLogWriter().write(base, stats, "task-" + name, null, -1);
		new JsonLogWriter().write(base, stats, "task-" + name, null, -1);
		return base.getPath();
	}

	@Test
	public void testReadOneFile() throws Exception {
		String base = writeStats(dir, "one");
		// Both reader drivers must give the same output for both formats.
		for (String fname : new String[] { base + ".xml", base + ".json" }) {
			String out1 = capture(() -> new FileReaderDriver().process(fname));
			String out2 = capture(() -> new JaxbReaderDriver().process(fname));
			for (String out : new String[] { out1, out2 }) {
				Assert.assertTrue(out.contains("Name: task-one"), fname);
				Assert.assertTrue(out.contains("Total:    3"), fname);
				Assert.assertTrue(out.contains("Errors:   1"), fname);
				Assert.assertTrue(out.contains("Failures: 1"), fname);
				Assert.assertTrue(out.contains("Latencies: 2\n  3 1\n  7 2\n"), fname);
				Assert.assertTrue(out.contains("<name>threads</name>"), fname);
			}
		}
	}

	/**
	 * Each exception class and a given ratio reach the XML and JSON files, and the other mapper.
	 */
	@Test
	public void testExceptionClassesAndRatio() throws Exception {
		dir.mkdirs();
		CallStats stats = new CallStats("two");
		stats.addTime(3);
		stats.addException(new Exception());
		stats.addException(new IllegalStateException());
		File base = new File(dir, "log-task-two");
		new XmlLogWriter().write(base, stats, "task-two", 0.25, -1);
		new JsonLogWriter().write(base, stats, "task-two", 0.25, -1);
		// The two files and the in-memory mapping must all agree.
		for (com.mironix.vtest.callstats.jaxb.CallStats xstats : Arrays.asList(JaxbCallStatsUtils.read(base + ".xml"),
				JaxbCallStatsUtils.read(base + ".json"), ToXmlMapper.toJaxb(stats, "task-two", 0.25))) {
			Assert.assertEquals(xstats.getCallRatio(), 0.25);
			// Exception and IllegalStateException are counted separately, giving 2 entries.
			Assert.assertEquals(xstats.getExceptionCounts().getExceptionCount().size(), 2);
		}
		// A JSON file that gives its one exception count as an object, not a list, reads as well.
		File single = new File(dir, "single.json");
		Files.write(single.toPath(), "{\"exceptionCounts\":{\"exceptionCount\":{\"count\":1}}}".getBytes());
		Assert.assertEquals(JaxbCallStatsUtils.read(single.getPath()).getExceptionCounts().getExceptionCount().size(), 1);
		Assert.assertEquals(ReaderUtils.read(single.getPath()).getExceptionCounts().getExceptionCount().size(), 1);
	}

	/**
	 * A file that holds no stats fails to read, and leaves no file open.
	 */
	@Test
	public void testReadFailureClosesFile() throws Exception {
		dir.mkdirs();
		File bad = new File(dir, "bad.xml");
		// Well-formed XML, so the read fails for lack of stats, not on parsing.
		Files.write(bad.toPath(), "<run><task/></run>".getBytes());
		// Lists this process's open descriptors. It exists only on Linux.
		File fds = new File("/proc/self/fd");
		int open = 0;
		// 11 rounds: round 0 warms up, and rounds 1 to 10 make 40 failing reads after the count.
		for (int j = 0; j <= 10; j++) {
			// Counted after the first round, which loads the readers' classes.
			if (j == 1) {
				open = fds.list().length;
			}
			Assert.assertThrows(() -> new FileReaderDriver().process(bad.getPath()));
			Assert.assertThrows(() -> new JaxbReaderDriver().process(bad.getPath()));
			Assert.assertThrows(() -> JaxbCallStatsUtils.read(bad));
			Assert.assertThrows(() -> com.mironix.vtest.services.callstats.file.JaxbCallStatsUtils.read(bad));
		}
		// One unclosed file per failed read would add 40 descriptors. The margin of 10 allows for
		// unrelated ones.
		Assert.assertTrue(fds.list().length < open + 10, open + " open files, then " + fds.list().length);
	}

	@Test
	public void testReportOverFiles() throws Exception {
		String a = writeStats(dir, "a");
		String b = writeStats(dir, "b");
		// One XML file and one JSON file in the same report.
		String out = capture(() -> new JaxbReader2Driver().process2(new String[] { a + ".xml", b + ".json" }));
		String summary = out.substring(out.indexOf("==== SUMMARY STATUS"));
		Assert.assertTrue(summary.contains("\ntask-a "));
		Assert.assertTrue(summary.contains("\ntask-b "));
		// The errors and failures read from the files fail the run.
		Assert.assertTrue(summary.contains("STATUS: FAILURE"));
	}

	@Test
	public void testReadRunDirectories() throws Exception {
		File runs = new File(dir, "runs");
		File run1 = new File(runs, "run1");
		File run2 = new File(runs, "run2");
		File extra = new File(run2, "log-task-c.xml");
		// Removed from an earlier run, so run2 starts with the same two files as run1.
		extra.delete();
		for (File run : new File[] { run1, run2 }) {
			writeStats(run, "a");
			writeStats(run, "b");
		}
		// Keys are run directory names, with one entry per task file.
		Map<String, List<com.mironix.vtest.callstats.jaxb.CallStats>> map = new JaxbReaderDir().processDir(runs.getPath());
		Assert.assertEquals(map.keySet(), new HashSet<String>(Arrays.asList("run1", "run2")));
		Assert.assertEquals(map.get("run1").size(), 2);
		Assert.assertEquals(map.get("run2").size(), 2);

		// A run with another number of task files stops the read.
		writeStats(run2, "c");
		Assert.assertThrows(Exception.class, () -> new JaxbReaderDir().processDir(runs.getPath()));
		// Removed again, so a rerun finds two files per run.
		extra.delete();
	}
}
