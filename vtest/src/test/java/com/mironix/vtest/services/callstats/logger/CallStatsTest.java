/*
 * Round-trip test for the JSON writer and reader. It builds a CallStats, writes it under tmp,
 * reads the written file back, writes the result again, and compares the original with the reread
 * copy using TestUtils.assertEquals.
 */
package com.mironix.vtest.services.callstats.logger;

import com.mironix.vtest.FailureException;
import com.mironix.vtest.services.callstats.CallStats;
import com.mironix.vtest.services.callstats.logger.json.JsonLogReader;
import com.mironix.vtest.services.callstats.logger.json.JsonLogWriter;

import java.io.File;

import org.apache.log4j.Logger;
import org.testng.annotations.Test;

public class CallStatsTest {
	private static final Logger logger = Logger.getLogger(CallStatsTest.class);
	
	static String logDirName = "tmp";	// tests, ok if not removed
	static File logDir = new File(logDirName);
	static LogWriter logWriter = new JsonLogWriter();
	private int numSeconds = 1;
	
    @Test
    public void testLogWriter() throws Exception {
    	CallStats stats = createCallStats();
    	String title = "MyTask";
    	File file = new File(logDir, title);
    	logWriter.write(file, stats, title, 1);
    	
    	JsonLogReader reader = new JsonLogReader();
    	file = new File(logDir, title+".json");		// writer appends the suffix
    	CallStats stats2 = reader.read(file);
    	// re-write
    	File file2 = new File(logDir, title+"2");
    	// Writing the reread stats again checks that they can be serialized a second time; that
    	// second file is not read back or compared.
    	logWriter.write(file2, stats2, title, 1);
    	
    	// compare
    	TestUtils.assertEquals(stats, stats2);
    }
 
    /**
     * The six recorded times 1, 5, 2, 3, 2, 2 are six samples that sum to 15 and hold four
     * distinct values, which gives the metrics comparison distinct counts to check after the round
     * trip.
     */
    CallStats createCallStats() {
    	CallStats stats = new CallStats();
    	stats.setElapsedTime(3000);
    	stats.setAccumulatedTime(4000);
    	
    	Exception exp = new Exception();
    	stats.addException(exp);
    	
    	stats.addException(new Exception());
    	stats.addFailure(new FailureException("foo"));
    	
    	stats.addTime(1);
    	stats.addTime(5);
    	stats.addTime(2);
    	
    	stats.addTime(3);
    	stats.addTime(2);
    	stats.addTime(2);
    	return stats;
    }
	
	void debug(Object obj) { System.out.println(">> CallStatsTest: "+obj); }
}
