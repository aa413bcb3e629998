/*
 * Command-line tool that reads one or more call statistics files, converts each from the JAXB form
 * into the service-side CallStats, and hands them all to a CallStatsManager. Once every file is
 * loaded, the manager's map from name to list is passed to a CallStatsReporter for one combined
 * report. process handles one file at a time and prints the JAXB and the converted forms instead.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;
import com.mironix.vtest.services.callstats.CallStatsManager;
import com.mironix.vtest.services.callstats.CallStatsReporter;
import com.mironix.vtest.services.callstats.CallStatsUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class JaxbReader2Driver {
    private static final String NL = "\n";

    public static void main(String[] args) throws IOException, Exception {

        JaxbReader2Driver pgm = new JaxbReader2Driver();

        // With no arguments it prints an error and returns normally rather than throwing.
        if (args.length == 0) {
            error("Missing file name");
            return;
        }
        // process one or more XML files
        pgm.process2(args);
    }

    public void process(String[] filenames) throws IOException, Exception {
        for (String filename : filenames) {
            process(filename);
        }
    }

    public void process(String filename) throws IOException, Exception {
        
        info("**** File: " + filename + " ****");
        CallStats xstats = JaxbCallStatsUtils.read(filename);
        
        JaxbCallStatsUtils.print(xstats);
        
        com.mironix.vtest.services.callstats.CallStats stats = FromXmlMapper.fromJaxb(xstats);
        CallStatsUtils.print(stats);
    }

    void printXml(String xml) {
        info("==== xml.start ====");
        info(xml);
        info("==== xml.end ====");
    }

    /**
     * All files are parsed before any reporting, so a single unreadable file aborts the run with
     * no report at all.
     */
    public void process2(String[] filenames) throws IOException, Exception {

        // Stores the stats
        CallStatsManager cmanager = new CallStatsManager();

        for (String filename : filenames) {
            cmanager.add(parse(filename));
        }

        // Report on the stats.
        Map<String, List<com.mironix.vtest.services.callstats.CallStats>> map = cmanager.getCallStats();
        CallStatsReporter creporter = new CallStatsReporter();
        creporter.report(map, true);
    }

    /**
     * Goes through read(String), so a .json name is accepted here as well as XML.
     */
    public com.mironix.vtest.services.callstats.CallStats parse(String filename) throws IOException, Exception {

        CallStats xstats = JaxbCallStatsUtils.read(filename);
        com.mironix.vtest.services.callstats.CallStats stats = FromXmlMapper.fromJaxb(xstats);
        return stats;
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
