/*
 * Small I/O helpers that turn strings into input streams or files and report PrintWriter errors as
 * IOExceptions.
 */
package com.mironix.vtest.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class IoUtils {
    
    public static InputStream toInputStream(String str) {
        // getBytes uses the platform default charset, and writeFile does the same.
        return new ByteArrayInputStream(str.getBytes());
    }
    /**
     * Writes <em>content</em> to the given <em>filename</em>. This is a convenience method.
     */
    public static void writeFile(String filename, String content) throws IOException {
        FileOutputStream out = null;
        try {
		// Create file 
		    File file = new File(filename);
		    // Creates or truncates the file, and the finally block closes the stream even when the
		    // write fails.
		    out = new FileOutputStream(file);
			out.write(content.getBytes());
		} finally {
		    if (out != null)
				out.close();
		}
    }
    
    /**
     * Same as {@link #writeFile(String, String)} but quietly converts to run-time exception
     */
    public static void writeFileQuietly (String fname, String content) {
        try {
            IoUtils.writeFile(fname, content);
        } catch (IOException ex) {
            // Wraps the IOException so callers need not declare it, and keeps it as the cause.
            throw new RuntimeException (ex);
        }
    }
    
    public static void checkError(PrintWriter writer, File file) throws IOException {
        // PrintWriter records write errors instead of throwing, so this flag check is the only way
        // they surface here.
        if (writer.checkError())
            throw new IOException("Error occurred in writing file " + file);
    }
    public static void checkError(PrintWriter writer, String file) throws IOException {
        if (writer.checkError())
            throw new IOException("Error occurred in writing file " + file);
    }
}
