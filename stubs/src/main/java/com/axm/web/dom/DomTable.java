/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of rows of cells. The first row is the header.
 */
public class DomTable {
    private final int cellPadding;
    private final List<DomRow> rows = new ArrayList<DomRow>();

    /**
     * The border and spacing are not drawn in text; the padding is the number of spaces between
     * columns (at least one).
     */
    public DomTable(int border, int cellPadding, int cellSpacing) {
        this.cellPadding = Math.max(1, cellPadding);
    }

    public DomRow addRow() {
        DomRow row = new DomRow();
        rows.add(row);
        return row;
    }

    public List<DomRow> getRows() {
        return rows;
    }

    public int getCellPadding() {
        return cellPadding;
    }
}
