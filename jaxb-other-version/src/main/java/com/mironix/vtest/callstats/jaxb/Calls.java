package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The three counts are written as XML attributes of the calls element instead of child elements,
 * for example errors="1" failures="2" total="10".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Calls")
public class Calls {
    /**
     * A primitive int is always present, so the required flag cannot catch a missing value on
     * output; an attribute absent on input leaves the field at 0.
     */
    @XmlAttribute(required = true)
    protected int errors;
    @XmlAttribute(required = true)
    protected int failures;
    @XmlAttribute(required = true)
    protected int total;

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

}
