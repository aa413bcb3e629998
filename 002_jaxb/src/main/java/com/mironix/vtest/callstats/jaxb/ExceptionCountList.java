package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a single entry, not a collection: only one exception class and its count fit per list, and
 * setting it again replaces the previous one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionCountList", propOrder = {
    "exceptionCount"
})
public class ExceptionCountList {

    // Required, so a list element with no entry does not validate against the schema.
    @XmlElement(required = true)
    protected ExceptionCount exceptionCount;

    /**
     * Gets the value of the exceptionCount property.
     * 
     * @return
     *     possible object is
     *     {@link ExceptionCount }
     *     
     */
    public ExceptionCount getExceptionCount() {
        return exceptionCount;
    }

    /**
     * Sets the value of the exceptionCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExceptionCount }
     *     
     */
    public void setExceptionCount(ExceptionCount value) {
        this.exceptionCount = value;
    }

}
