/*
 * Static helpers for loading, printing and splitting up JAXB CallStats data. read(File) unmarshals
 * one XML file directly, while read(String) picks a JSON or an XML reader from the file name.
 * print dumps both the marshalled XML and the separate fields to standard output, and
 * toLatenciesMap turns the latencies text into a map from latency to count.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;
import com.mironix.vtest.callstats.jaxb.Calls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class JaxbCallStatsUtils {

    public static final String PACKAGE = "com.mironix.vtest.callstats.jaxb";

    /**
     * Builds a new JAXB context for the package on every call. The XML is fed through a StAX
     * reader so that parser properties can be set before unmarshalling.
     */
    public static CallStats read(File file) throws IOException, Exception {

        JAXBContext jc = JAXBContext.newInstance(PACKAGE);
        Unmarshaller u = jc.createUnmarshaller();
        // no DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // The file is closed once read, or when reading fails.
        try (FileInputStream in = new FileInputStream(file)) {
            XMLStreamReader xsr = xif.createXMLStreamReader(in);
            // The cast expects the root to come back wrapped in a JAXBElement; any other result
            // ends in a ClassCastException.
            JAXBElement<?> xelt = (JAXBElement<?>) u.unmarshal(xsr);
            CallStats stats = (CallStats) xelt.getValue();
            return stats;
        }
    }

    public static void print(CallStats stats) throws IOException, Exception {

        info("======================================================");
        String xml = JaxbUtils.toString(stats);
        info("XML: \n" + xml);
        info("CallStats:");
        info("  Name: " + stats.getName());
        info("  CallsPerSecond: " + stats.getCallsPerSecond());
        info("  CallRatio: " + stats.getCallRatio());
        info("  AccumulatedTime: " + stats.getAccumulatedTime());
        info("  ElapsedTime: " + stats.getElapsedTime());
        info("  StandardDeviation: " + stats.getStandardDeviation());
        info("  Timestamp: " + stats.getTimestamp());
        Calls xcalls = stats.getCalls();
        info("  Calls:");
        info("    Total:    " + xcalls.getTotal());
        info("    Errors:   " + xcalls.getErrors());
        info("    Failures: " + xcalls.getFailures());
        info("  Latencies: " + stats.getLatencies());
    }

    /**
     * Each line must hold exactly two integers separated by one space. For example, "3 1\n7 2"
     * gives {3=1, 7=2}, while a line such as "109  1" with two spaces splits into three tokens and
     * is skipped. A repeated latency keeps its first position but takes the last count. A
     * non-numeric token throws NumberFormatException, and a null argument throws
     * NullPointerException.
     */
    public static Map<Integer, Integer> toLatenciesMap(String latencies) {

        Map<Integer, Integer> map = new LinkedHashMap<>();
        String[] lines = latencies.split("\\r?\\n");
        for (String line : lines) {
            String[] toks = line.split(" ");
            if (toks.length == 2) {
                map.put(Integer.parseInt(toks[0]), Integer.parseInt(toks[1]));
            }
        }
        return map;
    }

    /**
     * Only a name ending in lower-case ".json" goes to the JSON reader; every other name is read
     * as XML, whatever its extension.
     */
    public static CallStats read(String filename) throws Exception {
        
        CallStatsReader reader;
        if (filename.endsWith(".json")) {
            reader = new JsonCallStatsReader();
        } else {
            reader = new XmlCallStatsReader();
        }
        CallStats stats = reader.read(filename);
        return stats;
    }

    static void info(Object msg) {
        System.out.println(msg);
    }

    static void debug(Object msg) {
        System.out.println(">> JaxbCallStatsUtils: " + msg);
    }
}
