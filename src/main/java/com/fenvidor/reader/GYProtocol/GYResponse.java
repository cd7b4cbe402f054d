/*
 * Base class of all responses. The constructor parses the payload into a raw JSONObject and a
 * JsonMap wrapper, and it throws JSONException on invalid JSON. parse() must run before getStatus
 * or any subclass getter is used. Subclasses fill in parseResult.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GYResponse {
   private ReturnStatus status;
   protected JsonMap data;
   protected JSONObject json;

   public GYResponse(String payload) throws JSONException {
      this.json = new JSONObject(payload);
      this.data = new JsonMap(this.json);
   }

   // Reads the result status and parses the body only when the return code is "0".
   public final void parse() {
      JsonMap result = this.data.getMap("result");
      this.status = new ReturnStatus(result);
      if(this.status.getReturnCode().equals("0")) {
         this.parseResult();
      }

   }

   /**
    * Does nothing, so a reply that carries only a status needs no override.
    */
   protected void parseResult() {
   }

   public final ReturnStatus getStatus() {
      return this.status;
   }
}
