/*
 * Request that logs in with a user name and password and asks for a LoginResponse.
 */
package com.fenvidor.reader.GYProtocol;

public final class LoginRequest extends GYRequest
{
	public LoginRequest(String username, String password, boolean recommend)
	{
		super(ApiUrls.getLoginWeiboUrl(username, password, recommend), LoginResponse.class);
	}
}
