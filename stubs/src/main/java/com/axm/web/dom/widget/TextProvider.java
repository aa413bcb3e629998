/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom.widget;

import com.axm.web.dom.DomCell;
import com.axm.web.dom.DomRow;
import com.axm.web.dom.DomTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders as plain text: a table as one line per row with each column padded to its widest cell,
 * a panel as its title and one "name: value" line per field.
 */
public class TextProvider extends BaseReporterProvider {

    @Override
    public String convert(DomTable table) {
        List<Integer> widths = new ArrayList<Integer>();
        for (DomRow row : table.getRows()) {
            List<DomCell> cells = row.getCells();
            for (int j = 0; j < cells.size(); j++) {
                int len = cells.get(j).getText().length();
                if (j == widths.size()) {
                    widths.add(len);
                } else {
                    widths.set(j, Math.max(widths.get(j), len));
                }
            }
        }
        String gap = pad("", table.getCellPadding());
        StringBuilder sbuf = new StringBuilder();
        for (DomRow row : table.getRows()) {
            StringBuilder line = new StringBuilder();
            List<DomCell> cells = row.getCells();
            for (int j = 0; j < cells.size(); j++) {
                DomCell cell = cells.get(j);
                String text = cell.getText();
                String fill = pad("", widths.get(j) - text.length());
                if (j > 0) {
                    line.append(gap);
                }
                line.append(cell.isRightAligned() ? fill + text : text + fill);
            }
            sbuf.append(stripEnd(line.toString())).append("\n");
        }
        return sbuf.toString();
    }

    @Override
    public String convert(FieldPanel panel) {
        int width = 0;
        for (String[] field : panel.getFields()) {
            width = Math.max(width, field[0].length());
        }
        StringBuilder sbuf = new StringBuilder(panel.getTitle()).append("\n");
        for (String[] field : panel.getFields()) {
            sbuf.append("  ").append(pad(field[0] + ":", width + 1)).append(" ").append(field[1]).append("\n");
        }
        return sbuf.toString();
    }

    private static String pad(String str, int width) {
        StringBuilder sbuf = new StringBuilder(str);
        while (sbuf.length() < width) {
            sbuf.append(' ');
        }
        return sbuf.toString();
    }

    private static String stripEnd(String str) {
        int end = str.length();
        while (end > 0 && str.charAt(end - 1) == ' ') {
            end--;
        }
        return str.substring(0, end);
    }
}
