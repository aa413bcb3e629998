package com.mironix.vtest.services.callstats.file;

import java.io.StringWriter;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXB;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Utilities for working with JAXB genenrated classes e.g. to and from Strings.
 */

public class JaxbUtils 
{
    /**
     * Converts the given xstats object into a string.
     * 
     * @param xobj The JAXB generated object
     * @return The model object stringified
     */
    public static String toString( Object xobj )
    {
        StringWriter swr = new StringWriter();
        // Writes whatever JAXB makes of the object, including an XML declaration at the top.
        JAXB.marshal(xobj, swr);
        return swr.toString();
    }

    /**
     * Converts the given milliseconds since epoch into the XML format
     * 
     * @param millis Milliseconds since epoch
     * @return The XML date
     */
    public static XMLGregorianCalendar convert( long millis )
    {
        // The calendar takes the default time zone, so the same millis print differently on hosts
        // in other zones.
        try
        {
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(new Date(millis));
            XMLGregorianCalendar xcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            return xcal;
        } 
        catch (DatatypeConfigurationException e)
        {
            // Rethrown unchecked so callers need not declare a configuration failure that only a
            // broken platform could raise.
            throw new RuntimeException(e);
        } 
    }
    
}
