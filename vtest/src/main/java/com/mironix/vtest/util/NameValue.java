package com.mironix.vtest.util;

/**
 * A name and its value, e.g. an extra column of a CallStats row.
 */
public class NameValue {
    private String name;
    private Object value;

    /**
     * Both fields are set only here and never change afterwards. A null name or value is kept as
     * given.
     */
    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public Object getValue() {
        return value;
    }
}
