/*
 * Turns the five readings of a FivePercentiles into text and prints side-by-side comparisons of
 * two such readings to standard output. formatPercentiles builds a one-line summary with each
 * value rounded to a whole number. comparePercentiles fills a DomTable with a header row and one
 * row per percentile, then prints it through the shared TextProvider. _comparePercentiles prints
 * only the differences, as plain tab-indented lines.
 */
package com.mironix.vtest.services.metrics;

import com.mironix.vtest.util.FormatUtils;
import com.axm.web.dom.DomRow;
import com.axm.web.dom.DomTable;
import com.axm.web.dom.widget.TextProvider;

public class PercentileUtils {
    public static String formatPercentiles(FivePercentiles percentiles) {
        return formatPercentiles(percentiles, "Latency");
    }
    
    public static String formatPercentiles(FivePercentiles percentiles, String msg) {
        // A null label drops the prefix entirely, so the line starts at "50="; any other label
        // gets ": " appended.
        msg = (msg==null? "" : msg + ": ");
        return msg + "50=" + format(percentiles.getPercentile50()) +
        " 90=" + format(percentiles.getPercentile90()) +
        " 99=" + format(percentiles.getPercentile99()) +
        " 99.5=" + format(percentiles.getPercentile995()) +
        " 99.9=" + format(percentiles.getPercentile999());
    }
    
    private static String format(double dval) {
        // Rounds half up and drops the fraction, so 12.5 prints as 13 and 12.4 as 12.
        return "" + (int) Math.round(dval);
    }
    
    private static TextProvider provider = new TextProvider();
    
    public static void comparePercentiles(FivePercentiles p1, FivePercentiles p2, String spercentile, String s1, String s2) {
        DomTable table = new DomTable(1,2,0);
        DomRow hrow = table.addRow();
        hrow.addCell("Percentile");
        hrow.addCell(s1);
        hrow.addCell(s2);
        hrow.addCell("Delta");
        hrow.addCell("Delta %");      
        add(p1.getPercentile50(), p2.getPercentile50(), "50", table);
        add(p1.getPercentile90(), p2.getPercentile90(), "90", table);
        add(p1.getPercentile99(), p2.getPercentile99(), "99", table);
        add(p1.getPercentile995(), p2.getPercentile995(), "99.5", table);
        add(p1.getPercentile999(), p2.getPercentile999(), "99.9", table);
        info(spercentile +":\n");
        info(provider.convert(table));
    }

    /**
     * Each row holds both readings and their difference p1 - p2 with two decimals. The percentage
     * column gets the difference and p2 truncated to long, so p1 12.7 and p2 10.2 show a delta of
     * 2.50 but pass 2 and 10.
     */
    private static void add(double p1, double p2, String spercentile, DomTable table) {
        DomRow row = table.addRow();
        double diff = p1-p2;
        row.addCell(spercentile);
        row.addCell(String.format("%5.2f", p1));
        row.addCell(String.format("%5.2f", p2));
        row.addCell(String.format("%5.2f", diff));
        row.addCell(FormatUtils.formatPercentage((long)diff, (long)p2));
    }

   public static void print(String msg, double p1, double p2) {
        double diff = p1-p2;
        // The label is left-justified to four characters, so "50" becomes "50  " and "99.5" fills
        // the field. Only p1 - p2 is printed, not the readings themselves.
        info("\t" + String.format("%-4s", msg) + ":\t " +  String.format("%5.2f", diff));
    }
    
    public static void _comparePercentiles(FivePercentiles p1, FivePercentiles p2, String msg) {
        info(msg);
        print("50", p1.getPercentile50(), p2.getPercentile50());
        print("90", p1.getPercentile90(), p2.getPercentile90());
        print("99", p1.getPercentile99(), p2.getPercentile99());
        print("99.5", p1.getPercentile995(), p2.getPercentile995());
        print("99.9", p1.getPercentile999(), p2.getPercentile999());
    }
    
    private static void info(Object o) {
        System.out.println(o);
    }
}
