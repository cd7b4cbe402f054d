/*
 * Builds one request asking for the new-item counts of all the given streams, parsed as
 * StreamNewCountResponse.
 */
package com.fenvidor.reader.GYProtocol;

import java.util.List;

import com.fenvidor.reader.entity.Stream;

public final class StreamNewCountRequest extends GYRequest {
   public StreamNewCountRequest(List<Stream> streams) {
      super(ApiUrls.getCountUrl(streams), StreamNewCountResponse.class);
   }
}
