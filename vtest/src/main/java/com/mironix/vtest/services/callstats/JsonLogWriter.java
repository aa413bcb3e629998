/*
 * Writes one CallStats as pretty-printed JSON, using a Jackson ObjectMapper on the object that
 * ToXmlMapper.toJaxb returns, to the base file name with '.json' appended.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.callstats.file.CallStatsWrapper;
import com.mironix.vtest.services.callstats.file.ToXmlMapper;
import com.mironix.vtest.services.metrics.MetricsService;
import com.mironix.vtest.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonLogWriter implements LogWriter {
	
	private ObjectMapper mapper = new ObjectMapper();
	private boolean useWrapper = false;

	@Override
	public void write(File file, CallStats stats, String title, Double ratio,
			int iteration) throws IOException {
		PrintWriter pwriter = null;
		// The extension goes onto the absolute path, so a relative base name resolves against the
		// working directory.
		file = new File(file.getAbsolutePath() + ".json");
		try {
			StringWriter swriter = new StringWriter();
			// Opening the PrintWriter creates or truncates the file before any JSON is produced.
			pwriter = new PrintWriter(file);
			if (useWrapper) {
				CallStatsWrapper wrapper = new CallStatsWrapper();
				wrapper.setXstats(ToXmlMapper.toJaxb(stats, title, ratio,
						!useWrapper));
				MetricsService pservice = stats.getMetricsService();
				wrapper.setLatencies(new TreeMap<>(pservice
						.getValuesAsMap()));
				mapper.writerWithDefaultPrettyPrinter().writeValue(swriter,
						wrapper);
			} else {
				// The JSON is built in memory first and then copied to the file in one write.
				mapper.writerWithDefaultPrettyPrinter().writeValue(swriter,
						ToXmlMapper.toJaxb(stats, title, ratio, true));
				String str = swriter.toString();
				pwriter.write(str);
				// PrintWriter swallows write errors, so its error flag is checked here.
				IoUtils.checkError(pwriter, file);
			}
		} finally {
			// Closed in finally so the file is released even when mapping or writing throws.
			if (pwriter != null) {
				pwriter.close();
			}
		}
	}

}
