/*
 * Reads one call statistics XML file into a JAXB CallStats. It unmarshals through a StAX stream
 * reader whose parser settings are fixed before any input is read.
 */
package com.mironix.vtest.services.callstats.jaxb;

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

/** XML callstats reader based on JAXB.  */
public class XmlCallStatsReader implements CallStatsReader {

    private static final String pkg = "com.mironix.vtest.callstats.jaxb";

    @Override
    public CallStats read(String filename) throws JAXBException, IOException, XMLStreamException {

        // A JAXB context for the package is created on every call; nothing is cached between
        // reads.
        JAXBContext jc = JAXBContext.newInstance(pkg);
        Unmarshaller u = jc.createUnmarshaller();
        // no DTDs or external entities
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        // The file is closed once read, or when reading fails.
        try (FileInputStream in = new FileInputStream(filename)) {
            XMLStreamReader xsr = xif.createXMLStreamReader(in);
            // The cast expects the root to come back wrapped in a JAXBElement; any other result
            // ends in a ClassCastException.
            JAXBElement<?> xelt = (JAXBElement<?>) u.unmarshal(xsr);
            CallStats stats = (CallStats) xelt.getValue();
            return stats;
        }
    }
}
