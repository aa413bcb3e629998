/*
 * Command-line tool that reads the file named first on the command line and prints its fields. It
 * then lists each latency and its count, parsed from the latencies text.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.IOException;
import java.util.Map;

public class JaxbReaderDriver {

    private static final String NL = "\n";
    private static final String pkg = "com.mironix.vtest.callstats.jaxb";

    public static void main(String[] args) throws IOException, Exception {

        JaxbReaderDriver pgm = new JaxbReaderDriver();

        // Only args[0] is processed; any further arguments are ignored.
        if (args.length == 0) {
            error("Missing file name");
            return;
        }
        // process the first file
        pgm.process(args[0]);
    }

    public void process(String filename) throws Exception {

        // Goes through read(String), so a .json name is read as JSON.
        CallStats stats = JaxbCallStatsUtils.read(filename);
        JaxbCallStatsUtils.print(stats);
        
        // latencies
        Map<Integer, Integer> lats = JaxbCallStatsUtils.toLatenciesMap(stats.getLatencies());
        // The count printed is the number of distinct latencies, since toLatenciesMap merges
        // repeated ones.
        info("Latencies: " + lats.size());
        for (Map.Entry<Integer, Integer> entry : lats.entrySet()) {
            info("  " + entry.getKey() + " " + entry.getValue());
        }

        info("File: " + filename);
    }

    void printXml(String xml) {
        info("==== xml.start ====");
        info(xml);
        info("==== xml.end ====");
    }

    static void debug(Object msg) {
        System.out.println(">> JaxbReaderDriver: " + msg);
    }

    static void info(Object msg) {
        System.out.println(msg);
    }

    static void error(Object msg) {
        System.out.println("ERROR: " + msg);
    }
}
