/*
 * Turns numbers, byte arrays and ratios into display strings, with grouped thousands for integers
 * and two-decimal percentages computed by calcPercentage.
 */
package com.mironix.vtest.util;

import java.text.DecimalFormat;

public class FormatUtils {
    
    /**
     * The int and long overloads share this grouping pattern, so 1234567 becomes "1,234,567" with
     * the default locale's separator.
     */
    private static DecimalFormat ifmt = new DecimalFormat("#,###,###");
    
    public static String format(byte [] bytes) {
        StringBuilder  sbuf = new StringBuilder();
        for (byte b : bytes) {
            // Each signed byte is followed by a space, so {1, -2} yields "1 -2 " with a trailing
            // space.
            sbuf.append(b + " ");
        }
        return sbuf.toString();
    }
    public static String format(int num) {
        return format(num, true);
    }
    public static String format(int num, boolean useCommas) {
        return (useCommas ? ifmt.format(num) : ("" + num));
    }
    public static String format(long num) {
        return format(num, true);
    }
    public static String format(long num, boolean useCommas) {
        return (useCommas ? ifmt.format(num) : ("" + num));
    }
    public static String formatPercentage2(long count, long total) {
        // 1 of 3 gives " 33.33%", and the leading space comes from the format.
        return String.format (" %5.2f", calcPercentage(count, total)) + "%";
    }
    public static String formatPercentage(long count, long total) {
        return String.format (" %5.2f", calcPercentage(count, total));
    }
    public static String formatPercentage(long count, long total, String fmt) {
        return String.format (" " + fmt, calcPercentage(count, total));
    }
    public static double calcPercentage(long count, long total) {
        // A zero total returns 0.0 instead of dividing, and count is widened to double so that 1
        // of 3 gives 33.33 rather than 0.
        return (total == 0) ? 0.0 : ((double) count)/total*100.;
    }
    public static String formatPercentage(double num) {
        return String.format (" %5.2f", num);
    }
}
