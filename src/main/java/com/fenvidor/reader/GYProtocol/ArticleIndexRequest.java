/*
 * Builds the request for one page of a stream's article index, parsed as ArticleIndexResponse.
 */
package com.fenvidor.reader.GYProtocol;

public final class ArticleIndexRequest extends GYRequest<ArticleIndexResponse> {
   public ArticleIndexRequest(String streamId, String maxId) {
      super(ApiUrls.getArticleListUrl(streamId, maxId), ArticleIndexResponse.class);
   }
}
