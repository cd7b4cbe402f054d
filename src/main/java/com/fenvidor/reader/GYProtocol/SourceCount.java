/*
 * Holds one source's article count from server JSON, keeping the "count" and "source_id" values as
 * the strings read.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.util.JsonMap;

/**
 * 某个来源的文章计数
 */
public final class SourceCount
{
	public SourceCount(JsonMap json)
	{
		count = json.getString("count");
		sourceId = json.getString("source_id");
	}

	public final String getCount()
	{
		return count;
	}

	public final String getSourceId()
	{
		return sourceId;
	}

    private String count;
    private String sourceId;
}
