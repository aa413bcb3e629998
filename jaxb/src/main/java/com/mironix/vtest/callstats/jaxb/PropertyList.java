package com.mironix.vtest.callstats.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The properties of a run, one property element each, in the order they were added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyList", propOrder = {
    "property"
})
public class PropertyList {

    // Not marked required, unlike ExceptionCountList, so a property list with no entries still
    // fits the schema.
    protected List<Property> property;

    /**
     * Gets the value of the property property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the property property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     * 
     */
    public List<Property> getProperty() {
        // Created on first access, so this getter never returns null and the list can be filled
        // through it.
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

}
