/*
 * Reads "service_ip" on a successful parse; getServiceIp returns null before that or when the
 * return code is not "0".
 */
package com.fenvidor.reader.GYProtocol;

import org.json.JSONException;

public class SettingResponse extends GYResponse {
   private String serviceIp;

   public SettingResponse(String payload) throws JSONException {
      super(payload);
   }

   public final String getServiceIp() {
      return this.serviceIp;
   }

   @Override
   protected final void parseResult() {
      this.serviceIp = this.data.getString("service_ip");
   }
}
