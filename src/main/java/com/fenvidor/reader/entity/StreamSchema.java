package com.fenvidor.reader.entity;

import com.fenvidor.reader.util.JsonArrayWrapper;
import com.fenvidor.reader.util.JsonMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A stream schema holds the list of streams and the schema version.
 * An empty default schema is defined in DefaultStreamSchema class.
 */
public class StreamSchema {
    protected Map<String, Stream> streamsById;
    protected List<Stream> streams;
    protected Map<String, Object> schemaData;

    @SuppressWarnings("unchecked")
    public StreamSchema(JsonMap schemaData) {
        streams = new LinkedList<Stream>();

        this.schemaData = schemaData;
        // "streams" must be present and hold an array. Only the top level is built here, and
        // Stream builds the nested children.
        for (JsonMap streamMap : (JsonArrayWrapper) schemaData.get("streams")) {
            Stream s = new Stream(streamMap);
            streams.add(s);
        }
        // Must follow building the list. The index covers streams at every depth.
        indexStreams();
    }

    /**
     * Subclasses must set all three fields themselves.
     */
    protected StreamSchema() {
    }

    /**
     * Create index map for faster stream querying.
     */
    private void indexStreams() {
        streamsById = new HashMap<String, Stream>();
        for (Stream s : streams) {
            s.indexById(streamsById);
        }
    }

    public final List<Stream> getStreams() {
        return streams;
    }

    public final Stream getStream(String streamId) {
        // Finds a stream at any depth. Returns null for an unknown id.
        return streamsById.get(streamId);
    }

    public final String getVersion() {
        return (String) schemaData.get("version");
    }
}
