/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom;

/**
 * One cell of a DomRow: its text and its alignment, "left" (the default) or "right".
 */
public class DomCell {
    private final String text;
    private String align = "left";

    DomCell(String text) {
        this.text = text;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public boolean isRightAligned() {
        return "right".equals(align);
    }
}
