/*
 * Two small JAXB helpers: one marshals any bound object to an XML string, and the other turns
 * epoch milliseconds into an XMLGregorianCalendar.
 */
package com.mironix.vtest.services.callstats.jaxb;

import java.io.StringWriter;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXB;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class JaxbUtils {
    
    public static String toString(Object xobj) {
         
        StringWriter swr = new StringWriter();
        JAXB.marshal(xobj, swr);
        return swr.toString();
    }

    
    public static XMLGregorianCalendar convert(long millis) {
        
        try {
            // A new GregorianCalendar uses the default time zone, so the same millis give
            // different offsets on machines with different zones.
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(new Date(millis));
            XMLGregorianCalendar xcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            return xcal;
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
}
