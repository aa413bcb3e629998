/*
 * Builds a status line, either "STATUS: SUCCESS" or "STATUS: FAILURE".
 */
package com.mironix.vtest.util;

public class StatusUtils {
    
    public static String createStatus(boolean sts) {
        return "STATUS: " + ((sts) ? "SUCCESS" : "FAILURE");
    }
}
