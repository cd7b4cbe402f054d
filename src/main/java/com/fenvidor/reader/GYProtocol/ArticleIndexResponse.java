/*
 * Parses an article index reply. After a successful parse, the first element of the "lists" array
 * becomes an ArticleIndexPage. getArticleJson returns that same element as a raw JSON string.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.cache.ArticleIndexPage;
import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleIndexResponse extends GYResponse {
   private ArticleIndexPage index;

   public ArticleIndexResponse(String payload) throws JSONException {
      super(payload);
   }

   @Override
   protected final void parseResult() {
      // Only the first entry of "lists" is used.
      JsonMap list = this.data.getArray("lists").get(0);
      this.index = new ArticleIndexPage(list);
   }

   public final ArticleIndexPage getIndex() {
      return this.index;
   }

   public final String getArticleJson() {
      String articleJson;
      try {
         articleJson = ((JSONObject)this.json.getJSONArray("lists").get(0)).toString();
      } catch (JSONException e) {
         System.err.println("Parsing articles error:" + this.json.toString());
         // Callers get an empty string instead of an exception when the JSON cannot be read.
         articleJson = "";
      }

      return articleJson;
   }
}
