/*
 * Small local replacement for an outside text-table library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.axm.web.dom.widget;

import com.axm.web.dom.DomTable;

/**
 * Renders tables and field panels into a format, e.g. text.
 */
public abstract class BaseReporterProvider {

    public abstract String convert(DomTable table);

    public abstract String convert(FieldPanel panel);
}
