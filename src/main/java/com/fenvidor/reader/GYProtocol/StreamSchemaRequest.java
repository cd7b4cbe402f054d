/*
 * Request for the stream schema, answered as a StreamSchemaResponse.
 */
package com.fenvidor.reader.GYProtocol;

public final class StreamSchemaRequest extends GYRequest
{
	public StreamSchemaRequest()
	{
		super(ApiUrls.getStreamSchemaUrl(), StreamSchemaResponse.class);
	}
}
