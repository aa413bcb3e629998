package com.mironix.vtest;

import static com.mironix.vtest.TestOutput.capture;

import java.io.File;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Runs the driver as its main does: with the shipped vtest.xml, with --help, and with a test config
 * of a TaskFactory job and an init job.
 */
public class VTestDriverTest {

	@Test
	public void testDefaultConfig() throws Exception {
		// The shipped reporter writes into the working directory.
		File[] logs = { new File("log-task-Dummy.xml"), new File("log-task-Hashtable.xml") };
		// Deleted first, so the exists checks below prove that this run wrote the files.
		for (File log : logs) {
			log.delete();
		}
		String out = capture(() -> new VTestDriver().process(new String[0]));
		Assert.assertTrue(out.contains("==== DETAIL STATUS"));
		Assert.assertTrue(out.contains("==== SUMMARY STATUS"));
		Assert.assertTrue(out.contains("STATUS: SUCCESS"));
		for (File log : logs) {
			Assert.assertTrue(log.exists(), log.getName());
		}
	}

	@Test
	public void testHelp() throws Exception {
		String out = capture(() -> new VTestDriver().process(new String[] { "--help" }));
		Assert.assertTrue(out.contains("--iterations"));
		// With --help the driver prints usage and stops before any iteration.
		Assert.assertFalse(out.contains("Iteration 1"));
	}

	@Test
	public void testTaskFactoryAndInitJob() throws Exception {
		// Removed first, so the checks below prove this run wrote the logs of task0 to task2.
		for (int j = 0; j < 3; j++) {
			new File("tmp/log-task-task" + j + ".xml").delete();
		}
		String out = capture(() -> new VTestDriver().process(
				new String[] { "-c", "vtest-test.xml", "-j", "factory", "--initJob", "init", "-i", "2" }));
		Assert.assertTrue(out.contains("******** InitJob"));
		Assert.assertTrue(out.contains("Iteration 2/2"));
		Assert.assertTrue(out.contains("Config Parameters"));
		for (int j = 0; j < 3; j++) {
			Assert.assertTrue(new File("tmp/log-task-task" + j + ".xml").exists());
		}

		// "," names no bean, so there is no init job.
		out = capture(() -> new VTestDriver().process(
				new String[] { "-c", "vtest-test.xml", "-j", "factory", "--initJob", "," }));
		Assert.assertFalse(out.contains("InitJob"));
		Assert.assertTrue(out.contains("STATUS: SUCCESS"));
	}
}
