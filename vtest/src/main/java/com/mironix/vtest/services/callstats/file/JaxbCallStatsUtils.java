package com.mironix.vtest.services.callstats.file;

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

/**
 * Utilities for manipulating JAXB CallStats objects. This class provides methods for reading 
 * XML CallStats files using JAXB marshalling.
 */

public class JaxbCallStatsUtils 
{
    
    /**
     * Used as a context path, so it must name the package holding the generated classes and their
     * ObjectFactory.
     */
    public static final String PACKAGE = "com.mironix.vtest.callstats.jaxb";

    public static CallStats read( String filename ) throws IOException, Exception
    {
        return read( new File(filename));
    }
    
    public static CallStats read( File file ) throws IOException, Exception
    {
        JAXBContext jc = JAXBContext.newInstance(PACKAGE);
        Unmarshaller u = jc.createUnmarshaller();
        // Parse without DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // The input stream is closed once read, or when reading fails.
        try ( FileInputStream in = new FileInputStream(file) )
        {
            XMLStreamReader xsr = xif.createXMLStreamReader( in );
            // The cast holds only when the root element is declared as a JAXBElement; a root
            // annotated class would come back unwrapped and fail here.
            JAXBElement<?> xelt = (JAXBElement<?>)u.unmarshal(xsr);
            
            // Get CallStats
            CallStats stats = (CallStats)xelt.getValue();
            return stats;
        }
    }
    
    
    /**
     * Prints the callstats on standard output--useful for debugging.
     * 
     * @param stats The CallStats to print
     */
    public static void print( CallStats stats ) throws IOException, Exception
    {
        info("======================================================");
        // Marshals the whole object first, so a print call also fails when the object cannot be
        // written back to XML.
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
     * Converts the given latencies string into a map. The string contains lines of "callNumber millis". Any lines
     * not conforming to this will be ignored.
     * 
     * @param str The string of latencies e.g. from a JAXB CallStats file
     * @return The map with the latencies
     */
    public static Map<Integer,Integer> toLatenciesMap( String str )
    {
        Map<Integer,Integer> map = new LinkedHashMap<Integer,Integer>();
        
        // Parse
        String[] lines = str.split("\\r?\\n");
        for (String line : lines)
        {
            // Lines that do not split into exactly two parts on single spaces are skipped, but a
            // two part line with a non numeric part throws NumberFormatException.
            String[] toks = line.split(" ");
            if (toks.length == 2)
            {
                int callNum = Integer.parseInt(toks[0]);
                int millis = Integer.parseInt(toks[1]);
                // A repeated call number overwrites the earlier value and keeps its original
                // position in the linked map.
                map.put( callNum, millis );
            }
        }
        
        return map;
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    // Infrastructure start here....
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    static void info( Object o )
    {
        System.out.println(o);
    }
    
    static void debug( Object o )
    {
        System.out.println( ">> JaxbCallStatsUtils: " + o);
    }
}
