/*
 * Request for the full content of the articles named by the given keys.
 */
package com.fenvidor.reader.GYProtocol;

import java.util.List;

public final class ArticlesRequest extends GYRequest<ArticlesResponse>
{
	public ArticlesRequest(List<String> keyList)
	{
		super(ApiUrls.getContentUrl(keyList), ArticlesResponse.class);
	}
}
