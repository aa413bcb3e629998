package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts count before classname in the output, and reordering it changes the document
 * shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionCount", propOrder = {
    "count",
    "classname"
})
public class ExceptionCount {

    // Primitive, so it is always written and defaults to 0 when never set.
    protected int count;
    @XmlElement(required = true)
    protected String classname;

    /**
     * Gets the value of the count property.
     * 
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(int value) {
        this.count = value;
    }

    /**
     * Gets the value of the classname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClassname() {
        return classname;
    }

    /**
     * Sets the value of the classname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassname(String value) {
        this.classname = value;
    }

}
