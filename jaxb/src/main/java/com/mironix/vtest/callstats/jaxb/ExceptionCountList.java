package com.mironix.vtest.callstats.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The counted exception classes, one exceptionCount element each.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExceptionCountList", propOrder = {
    "exceptionCount"
})
public class ExceptionCountList {

    // Required, so a list element with no entry does not validate against the schema.
    @XmlElement(required = true)
    protected List<ExceptionCount> exceptionCount;

    /**
     * Gets the value of the exceptionCount property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the exceptionCount property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExceptionCount }
     * 
     */
    public List<ExceptionCount> getExceptionCount() {
        if (exceptionCount == null) {
            exceptionCount = new ArrayList<ExceptionCount>();
        }
        return this.exceptionCount;
    }

}
