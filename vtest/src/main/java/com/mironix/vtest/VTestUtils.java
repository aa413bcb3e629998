package com.mironix.vtest;

/**
 * Place-holder class of misc utilities.
 *
 */
public class VTestUtils {

    /**
     * Print a header with the given message.
     */
    public static void printHeader(String msg) {
        // Writes to standard output, not to the log4j logger.
        System.out.println("******** " + msg + " ***********");
    }

}
