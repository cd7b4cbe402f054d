/*
 * Request for the server settings, sent to the fixed settings host.
 */
package com.fenvidor.reader.GYProtocol;

public final class SettingRequest extends GYRequest
{
	public SettingRequest()
	{
		super(ApiUrls.getSettingsUrl(), SettingResponse.class);
	}
}
