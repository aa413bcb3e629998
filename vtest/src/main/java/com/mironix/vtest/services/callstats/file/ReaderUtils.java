package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

/**
 * Utility methods for reading callstats delivered as XML or JSON formatted files.
 */

public class ReaderUtils 
{
    /**
     * Read a CallStats file in XML or JSON. The appropriate CallStatsReader will be determined
     * by the file extension (.xml or .json).
     * 
     * @param filename CallStats filename, in either XML or JSON
     * @return The CallStats in JAXB XML model format
     */
    public static CallStats read( String filename ) throws Exception
    {
        // We determine the reader by filename convention. If the filename
        // ends in .json, we'll parse it as json. Otherwise we'll assume it's xml.
        CallStatsReader reader;
        // Only a lowercase ".json" suffix picks JSON; ".JSON" or anything else goes to the XML
        // reader.
        if (filename.endsWith(".json"))
            reader = new JsonCallStatsReader();
        else
            reader = new XmlCallStatsReader();
        
        return reader.read(filename);
    }

}
