/*
 * Gives the stream schema in two forms, both taken from the "streamSchema" key. parse builds a
 * StreamSchema object, and getStreamSchemaJson returns the raw JSONObject.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.entity.StreamSchema;
import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamSchemaResponse extends GYResponse {
   private StreamSchema streamSchema;

   public StreamSchemaResponse(String payload) throws JSONException {
      super(payload);
   }

   @Override
   protected final void parseResult() {
      // Cast to JsonMap; any other value type throws ClassCastException.
      JsonMap schemaMap = (JsonMap)this.data.get("streamSchema");
      this.streamSchema = new StreamSchema(schemaMap);
   }

   public final StreamSchema getStreamSchema() {
      return this.streamSchema;
   }

   public final JSONObject getStreamSchemaJson() {
      // Stays null when the key is missing or does not hold an object.
      JSONObject schemaJson = null;

      try {
         schemaJson = this.json.getJSONObject("streamSchema");
      } catch (JSONException e) {
         System.err.println("Retrieving json payload failed:" + this.json.toString());
      }

      return schemaJson;
   }
}
