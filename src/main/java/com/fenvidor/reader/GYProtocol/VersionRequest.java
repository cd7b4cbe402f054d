/*
 * Request for version information, answered as a GetVersionResponse.
 */
package com.fenvidor.reader.GYProtocol;

public final class VersionRequest extends GYRequest
{
	public VersionRequest()
	{
		super(ApiUrls.getVersionUrl(), GetVersionResponse.class);
	}
}
