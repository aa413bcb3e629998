package com.mironix.vtest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what a piece of code prints on standard output, for tests of the programs' reports.
 */
public class TestOutput {

	public interface Body {
		void run() throws Exception;
	}

	/**
	 * System.out is restored even if body throws. On success, the captured text is echoed to the
	 * real output and also returned.
	 */
	public static String capture(Body body) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush, so println output reaches the buffer at once.
		System.setOut(new PrintStream(bytes, true));
		try {
			body.run();
		} finally {
			System.setOut(out);
		}
		out.print(bytes);
		return bytes.toString();
	}
}
