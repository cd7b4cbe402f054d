/*
 * Builds the request for the comments of the given key, parsed as CommentsResponse.
 */
package com.fenvidor.reader.GYProtocol;

public final class CommentsRequest extends GYRequest<CommentsResponse> {
   public CommentsRequest(String key) {
      super(ApiUrls.getCommentDataUrl(key), CommentsResponse.class);
   }
}
