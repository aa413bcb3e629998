/*
 * Reads one CallStats file given as the first command-line argument, with ReaderUtils choosing the
 * JSON or XML reader by extension. It then prints the parsed statistics and every latency pair to
 * standard output, and ignores any further arguments.
 */
package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.IOException;
import java.util.Map;

/**
 * This is a main program that exercises reading JAXB CallStats XML files
 */

public class FileReaderDriver 
{
    public static void main( String[] args ) throws IOException, Exception
    {
        FileReaderDriver pgm = new FileReaderDriver();
        // With no argument it prints an error and returns normally, so the exit status does not
        // show the failure.
        if (args.length == 0)
        {
            error("Missing file name");
            return;
        }
        pgm.process(args[0]);
    }
    
    public void process( String filename ) throws Exception
    {
        CallStats stats = ReaderUtils.read(filename);
        JaxbCallStatsUtils.print(stats);
        
        // Get the latency map from the stats
        Map<Integer,Integer> lats = JaxbCallStatsUtils.toLatenciesMap(stats.getLatencies());
        info("Latencies: " + lats.size());
        // Entries print in the order their lines appeared, and a repeated call number shows only
        // its last value.
        for (Map.Entry<Integer,Integer> entry : lats.entrySet())
        {
            info("  " + entry.getKey() + " " + entry.getValue());
        }
        
        info("File: " + filename);
    }

    
    static void info(Object o)
    {
        System.out.println(o);
    }
    
    static void error(Object o)
    {
        System.out.println("ERROR: " + o);
    }
}
