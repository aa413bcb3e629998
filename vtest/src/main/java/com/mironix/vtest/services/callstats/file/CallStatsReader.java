package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

/**
 * Interface to read and parse CallStats files. These files are usually in XML or JSON format.
 */

public interface CallStatsReader 
{
    /** 
     * Reads the CallStats from a file. 
     * 
     * @param filename Path to file
     * @return CallStats in JAXB model
     */
    public CallStats read( String filename ) throws Exception;
}
