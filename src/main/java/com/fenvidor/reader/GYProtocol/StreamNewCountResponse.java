/*
 * When parse sees return code "0", each element of the "counts" array becomes a SourceCount, in
 * array order; otherwise the list stays empty.
 */
package com.fenvidor.reader.GYProtocol;

import java.util.LinkedList;
import java.util.List;

import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;

public class StreamNewCountResponse extends GYResponse {
   private List<SourceCount> counts = new LinkedList<>();

   public final List<SourceCount> getCounts() {
      return this.counts;
   }

   public StreamNewCountResponse(String payload) throws JSONException {
      super(payload);
   }

   @Override
   protected final void parseResult() {
      for(JsonMap count : this.data.getArray("counts")) {
         this.counts.add(new SourceCount(count));
      }

   }
}
