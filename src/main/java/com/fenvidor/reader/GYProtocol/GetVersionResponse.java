/*
 * On a successful parse, reads the version, change notes and download link from the top level of
 * the data. It also reads the schema version and schema change notes from the nested
 * "schemaVersion" object. Every field stays null until parse sees return code "0".
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;

public class GetVersionResponse extends GYResponse {
   private String version;
   private String changeInfo;
   private String downloadLink;
   private String schemaVersion;
   private String schemaChangeInfo;

   public GetVersionResponse(String payload) throws JSONException {
      super(payload);
   }

   @Override
   protected final void parseResult() {
      this.version = this.data.getString("ver");
      this.changeInfo = this.data.getString("changeInfo");
      this.downloadLink = this.data.getString("downloadLink");
      // The schema values sit one level deeper than the others.
      JsonMap schema = this.data.getMap("schemaVersion");
      this.schemaVersion = schema.getString("schemaVer");
      this.schemaChangeInfo = schema.getString("schemaChangeInfo");
   }

   public final String getVersion() {
      return this.version;
   }

   public final String getChangeInfo() {
      return this.changeInfo;
   }

   public final String getDownloadLink() {
      return this.downloadLink;
   }

   public final String getSchemaVersion() {
      return this.schemaVersion;
   }
}
