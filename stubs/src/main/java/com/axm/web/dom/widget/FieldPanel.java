/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of name and value fields, in the order they were added.
 */
public class FieldPanel {
    private final String title;
    private final List<String[]> fields = new ArrayList<String[]>();

    public FieldPanel(String title) {
        this.title = title;
    }

    public void addField(String name, String value) {
        fields.add(new String[] { name, value });
    }

    public String getTitle() {
        return title;
    }

    public List<String[]> getFields() {
        return fields;
    }
}
