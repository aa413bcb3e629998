package com.mironix.vtest.callstats.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.mironix.vtest.callstats.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI places the callStats root element in no namespace, and it must match
     * the namespace in the XmlElementDecl below or the element will not resolve.
     */
    private static final QName _CallStats_QNAME = new QName("", "callStats");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.mironix.vtest.callstats.jaxb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PropertyList }
     * 
     */
    public PropertyList createPropertyList() {
        return new PropertyList();
    }

    /**
     * Create an instance of {@link Calls }
     * 
     */
    public Calls createCalls() {
        return new Calls();
    }

    /**
     * Create an instance of {@link ExceptionCount }
     * 
     */
    public ExceptionCount createExceptionCount() {
        return new ExceptionCount();
    }

    /**
     * Create an instance of {@link CallStats }
     * 
     */
    public CallStats createCallStats() {
        return new CallStats();
    }

    /**
     * Create an instance of {@link ExceptionCountList }
     * 
     */
    public ExceptionCountList createExceptionCountList() {
        return new ExceptionCountList();
    }

    /**
     * Create an instance of {@link Percentiles }
     * 
     */
    public Percentiles createPercentiles() {
        return new Percentiles();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CallStats }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "callStats")
    public JAXBElement<CallStats> createCallStats(CallStats value) {
        // A null scope declares the element as global; the wrapper holds the given instance by
        // reference, and a null value yields an element with nil content.
        return new JAXBElement<CallStats>(_CallStats_QNAME, CallStats.class, null, value);
    }

}
