/*
 * Builds empty JAXB binding objects for the call-statistics types and wraps a CallStats as the
 * unqualified root element callStats; JAXB reads this registry to learn the classes and element
 * declaration it can bind.
 */
package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _CallStats_QNAME = new QName("", "callStats");

    public ObjectFactory() {
    }

    public Property createProperty() {
        return new Property();
    }

    public ExceptionCountList createExceptionCountList() {
        return new ExceptionCountList();
    }

    public CallStats createCallStats() {
        return new CallStats();
    }

    public Calls createCalls() {
        return new Calls();
    }

    public Percentiles createPercentiles() {
        return new Percentiles();
    }

    public ExceptionCount createExceptionCount() {
        return new ExceptionCount();
    }

    public PropertyList createPropertyList() {
        return new PropertyList();
    }

    @XmlElementDecl(namespace = "", name = "callStats")
    public JAXBElement<CallStats> createCallStats(CallStats value) {
        // A null scope makes callStats a global element, usable as a document root.
        return new JAXBElement<CallStats>(_CallStats_QNAME, CallStats.class, null, value);
    }

}
