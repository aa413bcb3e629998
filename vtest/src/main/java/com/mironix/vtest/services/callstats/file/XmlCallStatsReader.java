/*
 * Reads a CallStats XML file into the JAXB model through a StAX stream reader that has DTD support
 * and external entities switched off. Stream parsing errors leave as IOException, while
 * unmarshalling errors leave as JAXBException.
 */
package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Implementation of CallStatsReader to handle reading XML formatted CallStats files.
 */

public class XmlCallStatsReader implements CallStatsReader 
{
    /**
     * Must name the package of the generated JAXB classes, because the context is built from it.
     */
    private static final String pkg = "com.mironix.vtest.callstats.jaxb";
    
    @Override
    public CallStats read( String filename ) throws JAXBException, IOException
    {
        // A new context is built on every call and is not cached between reads.
        JAXBContext jc = JAXBContext.newInstance(pkg);
        Unmarshaller u = jc.createUnmarshaller();
        // Parse without DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // The input stream is closed once read, or when reading fails.
        try ( FileInputStream in = new FileInputStream(filename) )
        {
            XMLStreamReader xsr = xif.createXMLStreamReader( in );
            // The root must unmarshal to a JAXBElement, otherwise this cast throws
            // ClassCastException.
            JAXBElement<?> xelt = (JAXBElement<?>)u.unmarshal(xsr);
            
            CallStats stats = (CallStats)xelt.getValue();
            return stats;
        }
        catch (XMLStreamException e)
        {
            // Wrapping lets the method declare only JAXBException and IOException, with the stream
            // error kept as the cause.
            throw new IOException(e);
        }
    }
}
