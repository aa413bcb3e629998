package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field is an XML attribute, so the counts appear as attributes on a single calls element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Calls")
public class Calls {

    /**
     * Marked required, but an int always has a value, so an unset count is written as 0.
     */
    @XmlAttribute(required = true)
    protected int total;
    @XmlAttribute(required = true)
    protected int errors;
    @XmlAttribute(required = true)
    protected int failures;

    /**
     * Gets the value of the total property.
     * 
     */
    public int getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     * 
     */
    public void setTotal(int value) {
        this.total = value;
    }

    /**
     * Gets the value of the errors property.
     * 
     */
    public int getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     * 
     */
    public void setErrors(int value) {
        this.errors = value;
    }

    /**
     * Gets the value of the failures property.
     * 
     */
    public int getFailures() {
        return failures;
    }

    /**
     * Sets the value of the failures property.
     * 
     */
    public void setFailures(int value) {
        this.failures = value;
    }

}
