/*
 * Declares a way to load a JAXB CallStats object from a named file.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;

public interface CallStatsReader {

    public CallStats read(String filename) throws Exception;
}
