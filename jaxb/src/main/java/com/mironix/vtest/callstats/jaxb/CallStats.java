package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly, so the accessors below play no part in marshalling, and propOrder
 * fixes the element order in the XML; a field added, removed or renamed must be listed here too,
 * or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CallStats", propOrder = {
    "name",
    "timestamp",
    "callsPerSecond",
    "accumulatedTime",
    "elapsedTime",
    "standardDeviation",
    "callRatio",
    "calls",
    "percentiles",
    "exceptionCounts",
    "properties",
    "latencies"
})
public class CallStats {

    // Required elements are written even when null (as nil or empty) and schema validation rejects
    // a document without them; unmarshalling without validation leaves the field null.
    @XmlElement(required = true)
    protected String name;
    // Bound as an xs:dateTime, so the calendar carries date, time and an optional timezone offset
    // rather than epoch millis.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // Primitive fields always appear in the output; a value never set is written as 0 and cannot
    // be told apart from a measured zero.
    protected double callsPerSecond;
    // Stored as long, so the time totals never carry fractions; the unit is fixed by whoever fills
    // them, not by this class.
    protected long accumulatedTime;
    protected long elapsedTime;
    protected double standardDeviation;
    protected double callRatio;
    // Nested complex types; each is an object of its own, shared by reference with whoever set it.
    @XmlElement(required = true)
    protected Calls calls;
    @XmlElement(required = true)
    protected Percentiles percentiles;
    @XmlElement(required = true)
    protected ExceptionCountList exceptionCounts;
    @XmlElement(required = true)
    protected PropertyList properties;
    // Optional and free text; when null the element is left out entirely rather than written
    // empty.
    protected String latencies;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the callsPerSecond property.
     * 
     */
    public double getCallsPerSecond() {
        return callsPerSecond;
    }

    /**
     * Sets the value of the callsPerSecond property.
     * 
     */
    public void setCallsPerSecond(double value) {
        this.callsPerSecond = value;
    }

    /**
     * Gets the value of the accumulatedTime property.
     * 
     */
    public long getAccumulatedTime() {
        return accumulatedTime;
    }

    /**
     * Sets the value of the accumulatedTime property.
     * 
     */
    public void setAccumulatedTime(long value) {
        this.accumulatedTime = value;
    }

    /**
     * Gets the value of the elapsedTime property.
     * 
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Sets the value of the elapsedTime property.
     * 
     */
    public void setElapsedTime(long value) {
        this.elapsedTime = value;
    }

    /**
     * Gets the value of the standardDeviation property.
     * 
     */
    public double getStandardDeviation() {
        return standardDeviation;
    }

    /**
     * Sets the value of the standardDeviation property.
     * 
     */
    public void setStandardDeviation(double value) {
        this.standardDeviation = value;
    }

    /**
     * Gets the value of the callRatio property.
     * 
     */
    public double getCallRatio() {
        return callRatio;
    }

    /**
     * Sets the value of the callRatio property.
     * 
     */
    public void setCallRatio(double value) {
        this.callRatio = value;
    }

    /**
     * Gets the value of the calls property.
     * 
     * @return
     *     possible object is
     *     {@link Calls }
     *     
     */
    public Calls getCalls() {
        return calls;
    }

    /**
     * Sets the value of the calls property.
     * 
     * @param value
     *     allowed object is
     *     {@link Calls }
     *     
     */
    public void setCalls(Calls value) {
        this.calls = value;
    }

    /**
     * Gets the value of the percentiles property.
     * 
     * @return
     *     possible object is
     *     {@link Percentiles }
     *     
     */
    public Percentiles getPercentiles() {
        return percentiles;
    }

    /**
     * Sets the value of the percentiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Percentiles }
     *     
     */
    public void setPercentiles(Percentiles value) {
        this.percentiles = value;
    }

    /**
     * Gets the value of the exceptionCounts property.
     * 
     * @return
     *     possible object is
     *     {@link ExceptionCountList }
     *     
     */
    public ExceptionCountList getExceptionCounts() {
        return exceptionCounts;
    }

    /**
     * Sets the value of the exceptionCounts property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExceptionCountList }
     *     
     */
    public void setExceptionCounts(ExceptionCountList value) {
        this.exceptionCounts = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setProperties(PropertyList value) {
        this.properties = value;
    }

    /**
     * Gets the value of the latencies property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLatencies() {
        return latencies;
    }

    /**
     * Sets the value of the latencies property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLatencies(String value) {
        this.latencies = value;
    }

}
