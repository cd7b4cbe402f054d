/*
 * Builds the URIs for every server API call as GET query strings and keeps the host that most of
 * them target. Each public getter assembles a base URL with its own parameters. buildUrl then
 * swaps the placeholder host for the current host and appends one cached block of app and device
 * parameters. loadServerIp can replace the host at runtime from the settings response, but only
 * URIs built afterwards see it, because each request object builds its URI in its constructor.
 * Calls that need a user session add the uid and OAuth values through appendAuth.
 */
package com.fenvidor.reader.GYProtocol;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.entity.UserSession;

import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

/**
 * url保持着所有gy的api接口的地址
 */
public final class ApiUrls
{
    private static String host = "api.example";

    /**
     * Runs the settings request synchronously on the calling thread and adopts its service IP as
     * the host only when the return code is exactly "0"; any other code leaves the host unchanged.
     */
    public static void loadServerIp()
    {

        SettingRequest request = new SettingRequest();

        try
        {
            // SettingRequest extends the raw GYRequest, so execute is typed as GYResponse here and
            // the cast is needed.
            SettingResponse response = (SettingResponse)request.execute();
            if (response.getStatus().getReturnCode().equals("0"))
            {
                host = response.getServiceIp();
            }
        }
        catch (GYException e)
        {
            // 失败时继续使用默认的host
            System.err.println("Retrieving Server IP error!");
        }
    }

    public static URI getSettingsUrl()
    {
    	// This base names its host directly and has no placeholder, so buildUrl leaves it on the
    	// fixed settings host whatever loadServerIp has set.
    	return buildUrl("http://api.example/cms/v1/index.php?m=api_ipad&a=getSettings");
    }

    public static URI getRepostUrl(UserSession user, String articleId, String comment, boolean reTweet, boolean addComment, boolean commentOri)
    {
        return buildUrl(buildRepostQuery(user, articleId, comment, reTweet, addComment, commentOri));
    }

    public static URI getArticleListUrl(String streamId, String maxId)
    {
        // rn=200 and pn=0 are fixed; only the stream id and maxId vary between calls.
        StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getList");
        builder.append("&source_id=").append(streamId);
        builder.append("&rn=").append(200);
        builder.append("&pn=").append(0);
        builder.append("&max_id=").append(maxId);

        return buildUrl(builder.toString());
    }

    public static URI getContentUrl(List<String> keyList)
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getContent");
    	builder.append("&key=");
        // Keys are joined with commas; for example, ["a","b"] gives key=a,b once the trailing
        // comma is dropped in the next step.
        for (String key : keyList)
        {
            builder.append(key).append(",");
        }

        // After at least one key, the last character is the trailing comma, and this removes it.
        builder.deleteCharAt(builder.length() - 1);

    	return buildUrl(builder.toString());
    }

	public static URI getCommentDataUrl(String articleId)
	{
		StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getCommentData");
		builder.append("&article_id=").append(articleId);
		return buildUrl(builder.toString());
	}

	public static URI getLoginWeiboUrl(String loginName, String password, boolean recommend)
	{
		StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=loginWeibo");
		// Credentials go through encodeParam so that characters such as & or = in them cannot
		// split the query.
		builder.append("&username=").append(encodeParam(loginName));
		builder.append("&password=").append(encodeParam(password));
		builder.append("&recommend=").append(recommend ? "1" : "0");
		return buildUrl(builder.toString());
	}

    public static URI getStreamSchemaUrl()
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getStreamSchema");
    	return buildUrl(builder.toString());
    }

    public static URI getVersionUrl()
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getVersionInfo");
    	return buildUrl(builder.toString());
    }
    
    public static URI getUpdateWeiboUrl(UserSession user, String update)
    {
        return buildUrl(buildWeiboUpdateQuery(user, update));
    }

    public static URI getCountUrl(List<Stream> streams)
    {
        StringBuilder sb = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=getCount");
        StringBuilder streamsQueryString = new StringBuilder();
        StringBuilder timesQueryString = new StringBuilder();

        // The separator is empty for the first stream and ";" after it, so both lists stay aligned
        // by position: streams 3 and 7 updated at 100 and 200 give
        // source_id=3;7&since_time=100;200. An empty list sends both parameters with empty values.
        String separator = "";
        for (Stream stream : streams)
        {
            streamsQueryString.append(separator);
            timesQueryString.append(separator);
            separator = ";";
            
            streamsQueryString.append(stream.getStreamId());
            timesQueryString.append(stream.getLastUpdateTime());
        }
        
        sb.append("&source_id=").append(streamsQueryString.toString());
        sb.append("&since_time=").append(timesQueryString.toString());

        return buildUrl(sb.toString());
    }
    
    public static URI getAddFavoritesUrl(UserSession user, String articleId)
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=addFavorites");
    	 // Adds the session's uid and OAuth token pair before the article id.
    	 appendAuth(builder, user);
        builder.append("&article_id=").append(articleId);
        return buildUrl(builder.toString());
    }

    public static URI getAdUrl(String position)
    {
        // Like the settings URL, the ad host is written out in full, so the host swap never
        // touches it; the common parameters are still appended after position.
        return buildUrl("http://www.portal.example/ad.php?position=" + position);
    }

    /**
     * Every public getter funnels through here. The base must already contain "?", because the
     * common parameters are appended starting with "&".
     */
    private static URI buildUrl(String baseUrl)
    {
        // Replaces every occurrence of the placeholder with the host as it stands at call time.
        String urlStr = baseUrl.replace("www.dummy.com", host);
        
        // The common block is built on first use and then reused for the life of the process, so
        // the app id, version, serial and channel are read only once; ApplicationContext.instance
        // must be ready before the first URI is built.
        if (commonParams == null)
        {
        	StringBuilder builder = new StringBuilder();
        	builder.append("&app=").append(ApplicationContext.instance.getResources().getString(R.string.application_id));
        	// terminal is always the fixed value "4".
        	builder.append("&terminal=").append("4");
        	builder.append("&ver=").append(ApplicationContext.getVersionName());
        	builder.append("&sn=").append(ApplicationContext.getDeviceSerial());
        	builder.append("&channel=").append(ApplicationContext.instance.getResources().getString(R.string.distribution_channel_id));
        	commonParams = builder.toString();
        }

        urlStr += commonParams;

        // Stays null if the string is not valid URI syntax, so callers receive null rather than an
        // exception.
        URI url = null;
        try
        {
            url = new URI(urlStr);
        }
        catch (Exception e)
        {
            // 地址中可能含有密码或令牌，不打印完整地址
            System.err.println("URL construct error:" + e.getMessage());
        }

        return url;
    }
    
    /**
     * Cached suffix of shared parameters; it is null until buildUrl first runs.
     */
    private static String commonParams = null;

    /**
     * Percent-encodes the value as UTF-8 form data; for example, "a b&c" becomes "a+b%26c". If
     * encoding throws, the raw value is used instead.
     */
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e)
        {
            return value;
        }
    }

    /**
     * Returns only the string; getUpdateWeiboUrl passes it through buildUrl for the host swap and
     * the common parameters.
     */
    private static String buildWeiboUpdateQuery(UserSession user, String update)
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=updateWeibo");
    	appendAuth(builder, user);

        String encodedText = null;
        try
        {
            encodedText = URLEncoder.encode(update, "UTF-8");
        }
        catch (Exception e)
        {
            encodedText = update;
            System.err.println("weibo content encoding failed" + update);
        }
    	
        // The content, encoded or raw after a failed encoding, always goes last.
        builder.append("&content=").append(encodedText);

        return builder.toString();
    }

    /**
     * Follows the same pattern as the weibo update query, with article_id after the auth values
     * and the three flags sent as 1 or 0. For example, reTweet true, addComment true and
     * commentOri false give retw=1&is_comment=1&comment_ori=0.
     */
    private static String buildRepostQuery(UserSession user, String articleId, String update, boolean reTweet, boolean addComment, boolean commentOri)
    {
    	StringBuilder builder = new StringBuilder("http://www.dummy.com/cms/v1/index.php?m=api_ipad&a=repost");
    	appendAuth(builder, user);
        builder.append("&article_id=").append(articleId);

        String encodedText = null;
        try
        {
            encodedText = URLEncoder.encode(update, "UTF-8");
        }
        catch (Exception e)
        {
            encodedText = update;
            System.err.println("weibo content encoding failed" + update);
        }
    	
        builder.append("&comment=").append(encodedText);
    	builder.append("&retw=").append((reTweet ? 1 : 0));
    	builder.append("&is_comment=").append((addComment ? 1 : 0));
        builder.append("&comment_ori=").append((commentOri ? 1 : 0));

        return builder.toString();
    }
    
    /**
     * Appends the session's user id, token and token secret as they are; user must not be null.
     */
    private static void appendAuth(StringBuilder builder, UserSession user)
    {
    	builder.append("&uid=").append(user.getUserId());
    	builder.append("&oauthToken=").append(user.getOauthToken());
    	builder.append("&oauthTokenSecret=").append(user.getOauthTokenSecret());
    }
}
