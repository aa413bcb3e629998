/*
 * Shortens strings, so truncate("abcdef", 3) gives "abc... (length=6)".
 */
package com.mironix.vtest.util;

public class StringUtils {
    
    public static String truncate(String str, int max) {
        int len = str.length();
        return (max > len) ? str : str.substring(0, max) + "... (length=" + len + ")";
    }

}
