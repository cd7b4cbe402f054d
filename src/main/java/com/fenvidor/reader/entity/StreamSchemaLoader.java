package com.fenvidor.reader.entity;

import android.content.SharedPreferences;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.StreamSchemaRequest;
import com.fenvidor.reader.GYProtocol.StreamSchemaResponse;
import com.fenvidor.reader.activity.UpdateChecker;
import com.fenvidor.reader.util.JsonMap;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the stream schema from local storage or, when needed, from the server.
 */
public final class StreamSchemaLoader {
    public final StreamSchema loadStreamSchema() {
        StreamSchema schema = loadLocalSchema();

        // Fetches from the network when there is no local schema or it fails the schema version
        // check.
        boolean needLoadNetworkSchema = schema == null || !UpdateChecker.matchesSchemaVersion(schema);
        if (needLoadNetworkSchema) {
            try {
                StreamSchemaRequest request = new StreamSchemaRequest();
                StreamSchemaResponse response = (StreamSchemaResponse) request.execute();

                /*
                 * Save the raw JSON data.
                 */
                JSONObject originalJson = response.getStreamSchemaJson();
                SharedPreferences prefs = ApplicationContext.getNamedPreferences("StreamSchemaStorage");
                // The raw JSON is persisted, so the next start can load it locally.
                prefs.edit().putString("StreamSchema", originalJson.toString()).commit();

                schema = response.getStreamSchema();
                // Loads icons for every stream at every depth.
                initStreams(schema.getStreams());
            } catch (GYException e) {
                // On failure any stale local schema is kept.
                System.err.println("Load stream schema failed.");
            }
        }

        if (schema == null) {
            // This method never returns null.
            schema = new DefaultStreamSchema();
        }

        return schema;
    }

    /**
     * Load the schema from local storage.
     * 
     * @return null if no stored schema is found.
     */
    private static StreamSchema loadLocalSchema() {
        SharedPreferences prefs = ApplicationContext.getNamedPreferences("StreamSchemaStorage");
        String schemaJson = prefs.getString("StreamSchema", "");

        StreamSchema schema;
        try {
            JSONObject jsonObj = new JSONObject(schemaJson);
            schema = new StreamSchema(new JsonMap(jsonObj));
        } catch (JSONException e) {
            System.err.println("Parsing stream schema string from local storage failed:" + schemaJson);
            schema = null;
        }

        return schema;
    }

    /**
     * Recursively load the icons of the Streams and their sub-streams.
     */
    private void initStreams(final List<Stream> streams) {
        // Stops the recursion at leaves and empty lists.
        if (streams == null || streams.isEmpty()) {
            return;
        }
        for (Stream s : streams) {
            // Loading the icon needs the application context.
            s.getIcon(ApplicationContext.instance);
            initStreams(s.getChildren());
        }
    }
}
