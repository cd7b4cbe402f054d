package com.fenvidor.reader.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Empty schema with version "0", used when no schema could be loaded.
 */
public final class DefaultStreamSchema extends StreamSchema {

    /**
     * The protected base constructor sets nothing, so every field is filled here. Getters then see
     * empty collections.
     */
    public DefaultStreamSchema() {
        schemaData = new HashMap<String, Object>();
        schemaData.put("version", "0");

        streamsById = new HashMap<String, Stream>();
        streams = new LinkedList<Stream>();
    }
}
