package com.mironix.vtest.services.callstats.file;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.FileReader;
import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads and parses CallStats files. These files are usually in XML or JSON format. This
 * implementation handles JSON.
 */

public class JsonCallStatsReader implements CallStatsReader 
{
    @Override
    public CallStats read( String filename ) throws IOException
    {
        ObjectMapper mapper = new ObjectMapper();
        // A file that gives its one exception count as an object, not a list, reads as well.
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // The file reader uses the platform default charset; Jackson closes it once read.
        FileReader reader = new FileReader(filename);
        // Jackson fills the JAXB class by its bean properties, so JSON field names must match
        // those getters and setters.
        CallStats stats = mapper.readValue(reader, CallStats.class);
        return stats;
    }
}
