/*
 * Posts new weibo text for the session user and expects a plain GYResponse.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.entity.UserSession;

public final class UpdateWeiboRequest extends GYRequest
{
	public UpdateWeiboRequest(UserSession user, String text)
	{
		super(ApiUrls.getUpdateWeiboUrl(user, text), GYResponse.class);
	}
}
