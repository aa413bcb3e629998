package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.FileReader;
import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonCallStatsReader implements CallStatsReader {

    @Override
    public CallStats read(String filename) throws IOException {

        // Jackson maps JSON fields onto the JAXB CallStats class by its bean properties.
        ObjectMapper mapper = new ObjectMapper();
        // A file that gives its one exception count as an object, not a list, reads as well.
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        FileReader reader = new FileReader(filename);
        CallStats stats = mapper.readValue(reader, CallStats.class);
        return stats;
    }

}
