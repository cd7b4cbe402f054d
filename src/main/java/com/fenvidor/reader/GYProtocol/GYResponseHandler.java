/*
 * Converts an HTTP reply into a GYResponse for HttpClient. For status 200 with a body, the body is
 * read fully in 4096-byte chunks and the configured response class is created by reflection from
 * the body text. parse() is called on it before it is returned. Any other status, and any failure
 * along the way, is logged and rethrown as a ClientProtocolException with the same fixed message.
 */
package com.fenvidor.reader.GYProtocol;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

final class GYResponseHandler implements ResponseHandler {
   private GYRequest request;
   private Class responseClass;
   private URI uri;

   GYResponseHandler(GYRequest request, Class responseClass, URI uri) {
      this.request = request;
      this.responseClass = responseClass;
      this.uri = uri;
   }

   @Override
   public final Object handleResponse(HttpResponse response) throws ClientProtocolException {
      return this.parseResponse(response);
   }

   // Reads the body and builds the response class through its String constructor.
   private GYResponse parseResponse(HttpResponse response) throws ClientProtocolException {
      int statusCode = response.getStatusLine().getStatusCode();
      HttpEntity entity = response.getEntity();
      // Only exactly 200 counts as success; other 2xx codes, or a missing entity, go to the error
      // branch.
      if(statusCode == 200 && entity != null) {
         try {
            InputStream content = entity.getContent();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];

            while(true) {
               int read = content.read(chunk);
               if(read == -1) {
                  // Decoded with the platform default charset.
                  String body = new String(buffer.toByteArray());
                  // getConstructor finds only public constructors, so each response class needs a
                  // public constructor taking one String.
                  GYResponse gyResponse = (GYResponse)this.responseClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{body});
                  gyResponse.parse();
                  return gyResponse;
               }

               buffer.write(chunk, 0, read);
            }
         } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().toString(), "Payload parsing error" + entity.toString());
            throw new ClientProtocolException("服务器异常！");
         }
      } else {
         // Example of the masking below: "...&oauthTokenSecret=xyz&page=2" is logged as
         // "...&oauthTokenSecret=***&page=2", because \w* widens the matched name and [^&]* stops
         // at the next parameter.
         Log.e(this.getClass().toString(), "HTTP error: " + response.getStatusLine());
         // The password and the tokens stay out of the log.
         Log.e(this.getClass().toString(), "Request URL: " + this.uri.toString().replaceAll("(password|oauthToken\\w*)=[^&]*", "$1=***"));
         throw new ClientProtocolException("服务器异常！");
      }
   }
}
