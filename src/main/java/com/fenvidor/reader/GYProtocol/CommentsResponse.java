/*
 * When parse sees return code "0", each element of the "comments" array is turned into a string
 * map and wrapped as a Comment, in array order. The list stays empty otherwise.
 */
package com.fenvidor.reader.GYProtocol;

import java.util.LinkedList;
import java.util.List;

import com.fenvidor.reader.entity.Comment;
import com.fenvidor.reader.util.JsonMap;

import org.json.JSONException;

public class CommentsResponse extends GYResponse {
   private List<Comment> comments = new LinkedList<>();

   public CommentsResponse(String payload) throws JSONException {
      super(payload);
   }

   public final List<Comment> getComments() {
      return this.comments;
   }

   @Override
   protected final void parseResult() {
      for(JsonMap comment : this.data.getArray("comments")) {
         this.comments.add(new Comment(comment.toStringMap()));
      }

   }
}
