/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a DomTable.
 */
public class DomRow {
    private final List<DomCell> cells = new ArrayList<DomCell>();

    /**
     * Adds a cell showing the value; a Class shows its name.
     */
    public DomCell addCell(Object value) {
        String text = (value instanceof Class) ? ((Class<?>) value).getName() : String.valueOf(value);
        DomCell cell = new DomCell(text);
        cells.add(cell);
        return cell;
    }

    public List<DomCell> getCells() {
        return cells;
    }
}
