/*
 * Writes one CallStats as XML, marshalled by JaxbUtils from the ToXmlMapper mapping, to the base
 * file name with '.xml' appended.
 */
package com.mironix.vtest.services.callstats;

import com.mironix.vtest.services.callstats.file.JaxbUtils;
import com.mironix.vtest.services.callstats.file.ToXmlMapper;
import com.mironix.vtest.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class XmlLogWriter implements LogWriter {
	
	@Override
	public void write(File file, CallStats stats, String title, Double ratio, int iteration) throws IOException {
		file = new File(file.getAbsolutePath() + ".xml");
		PrintWriter writer = null;
		try {
			String xml = JaxbUtils.toString(ToXmlMapper.toJaxb(stats, title, ratio));
			// The XML string is built before the file is opened, so a mapping failure leaves any
			// existing file untouched.
			writer = new PrintWriter(file);
			writer.println(xml);
			IoUtils.checkError(writer, file);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
