/*
 * Holds the status block of a server reply, read from the "returnCode" and "msg" keys of the given
 * JSON map; loadServerIp treats code "0" as success.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.util.JsonMap;

/**
 * 说明请求的状态
 */
public final class ReturnStatus
{
	public ReturnStatus(JsonMap json)
	{
		this.returnCode = json.getString("returnCode");
		this.message = json.getString("msg");
	}

	public final String getReturnCode()
	{
		return returnCode;
	}

	public final String getMessage()
	{
		return message;
	}

    private String returnCode;
    private String message;
}
