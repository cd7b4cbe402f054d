/*
 * Holds a list of articles. When parse sees return code "0", parseResult builds one Article per
 * element of "articles", in array order. getArticlesMap reads the same array from the raw JSON
 * instead and keys each element's JSON text by its "article_key".
 */
package com.fenvidor.reader.GYProtocol;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.util.JsonMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesResponse extends GYResponse {
   private List<Article> articles = new LinkedList<>();

   public ArticlesResponse(String payload) throws JSONException {
      super(payload);
   }

   public final List<Article> getArticles() {
      return this.articles;
   }

   // Maps each article key to the article's raw JSON.
   public final Map<String, String> getArticlesMap() {
      // A new map on each call. For duplicate keys the later article wins. On a JSON error,
      // entries added before the failing element are kept and the rest are missing.
      Map<String, String> articlesByKey = new HashMap<>();

      try {
         JSONArray articleArray = this.json.getJSONArray("articles");

         for(int i = 0; i < articleArray.length(); ++i) {
            JSONObject article = articleArray.getJSONObject(i);
            articlesByKey.put(article.getString("article_key"), article.toString());
         }
      } catch (JSONException e) {
         System.err.println("Parsing articles error:" + this.json.toString());
      }

      return articlesByKey;
   }

   @Override
   protected final void parseResult() {
      // Appends to the list, so articles keep their array order.
      for(JsonMap article : this.data.getArray("articles")) {
         this.articles.add(new Article(article));
      }

   }
}
