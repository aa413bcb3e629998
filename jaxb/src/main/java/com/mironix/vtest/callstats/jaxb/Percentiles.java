package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * All six values are written in this fixed order, percentile50 first and max last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Percentiles", propOrder = {
    "percentile50",
    "percentile90",
    "percentile99",
    "percentile995",
    "percentile999",
    "max"
})
public class Percentiles {

    // Primitive doubles with no required marker; an unset percentile is written as 0.0, and the
    // bare field gives no way to tell it from a real reading.
    protected double percentile50;
    protected double percentile90;
    protected double percentile99;
    // The name follows the digits as written: 995 sits between 99 and 999 in propOrder, so it is
    // read as 99.5, not as a value above 999.
    protected double percentile995;
    protected double percentile999;
    // Listed last after the highest percentile; nothing here checks that the values rise in order,
    // so any sequence of numbers is accepted as it stands.
    protected double max;

    /**
     * Gets the value of the percentile50 property.
     * 
     */
    public double getPercentile50() {
        return percentile50;
    }

    /**
     * Sets the value of the percentile50 property.
     * 
     */
    public void setPercentile50(double value) {
        this.percentile50 = value;
    }

    /**
     * Gets the value of the percentile90 property.
     * 
     */
    public double getPercentile90() {
        return percentile90;
    }

    /**
     * Sets the value of the percentile90 property.
     * 
     */
    public void setPercentile90(double value) {
        this.percentile90 = value;
    }

    /**
     * Gets the value of the percentile99 property.
     * 
     */
    public double getPercentile99() {
        return percentile99;
    }

    /**
     * Sets the value of the percentile99 property.
     * 
     */
    public void setPercentile99(double value) {
        this.percentile99 = value;
    }

    /**
     * Gets the value of the percentile995 property.
     * 
     */
    public double getPercentile995() {
        return percentile995;
    }

    /**
     * Sets the value of the percentile995 property.
     * 
     */
    public void setPercentile995(double value) {
        this.percentile995 = value;
    }

    /**
     * Gets the value of the percentile999 property.
     * 
     */
    public double getPercentile999() {
        return percentile999;
    }

    /**
     * Sets the value of the percentile999 property.
     * 
     */
    public void setPercentile999(double value) {
        this.percentile999 = value;
    }

    /**
     * Gets the value of the max property.
     * 
     */
    public double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(double value) {
        this.max = value;
    }

}
