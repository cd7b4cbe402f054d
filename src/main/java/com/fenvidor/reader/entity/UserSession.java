/*
 * Holds a signed-in user: the credentials given to the constructor, then the ID, tokens, screen
 * name, stream ID and avatar URL that login fills from the server. Once those are filled, the
 * session owns a single Stream named after the user, whose icon is loaded from the avatar URL. The
 * same seven fields can be written to private preferences, restored without a password, or
 * removed, and loadSavedUser rejects a partial save. repost passes the session itself to build its
 * URL, so it needs a filled session.
 */
package com.fenvidor.reader.entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import java.net.URI;

import com.fenvidor.reader.GYProtocol.ApiUrls;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.GYRequest;
import com.fenvidor.reader.GYProtocol.GYResponse;
import com.fenvidor.reader.GYProtocol.LoginRequest;
import com.fenvidor.reader.GYProtocol.LoginResponse;
import com.fenvidor.reader.util.NetworkIconProvider;

/**
 * Fields after recommend stay null until login or loadSavedUser fills them.
 */
public final class UserSession {
    private String userName;
    private String password;
    private boolean recommend;
    private String userId;
    private String oauthToken;
    private String oauthTokenSecret;
    private String screenName;
    private String streamId;
    private String avatarUrl;
    private Stream stream;

    /**
     * Any return code other than "0" becomes a GYException carrying the server's message. Network
     * errors from execute propagate unchanged.
     */
    public final void repost(final String articleId, final String comment, final boolean reTweet, final boolean addComment, final boolean commentOri) throws GYException {
        final URI url = ApiUrls.getRepostUrl(this, articleId, comment, reTweet, addComment, commentOri);
        final GYRequest req = new GYRequest(url, GYResponse.class);

        final GYResponse resp = req.execute();

        if (resp.getStatus().getReturnCode().equals("0")) {
            return;
        } else {
            throw new GYException(resp.getStatus().getMessage());
        }
    }

    public UserSession(String userName, String password, boolean recommend) {
        this.userName = userName;
        this.password = password;
        this.recommend = recommend;
    }

    /**
     * Runs the request on the calling thread. Fields change only when both auth and profile data
     * come back; otherwise the status message is thrown and the earlier values stay.
     */
    public final void login() throws GYException {
        LoginRequest req = new LoginRequest(userName, password, recommend);
        LoginResponse resp = (LoginResponse) req.execute();

        UserAuth loginInfo = resp.getLoginInfo();
        UserProfile profile = resp.getUserInfo();
        if (loginInfo != null && profile != null) {
            userId = loginInfo.getUid();
            oauthToken = loginInfo.getOauthToken();
            oauthTokenSecret = loginInfo.getOauthTokenSecret();
            streamId = loginInfo.getSourceId();
            screenName = profile.getScreenName();
            avatarUrl = profile.getProfileImageUrl();

            // The stream must be rebuilt after the fields change, because it captures the screen
            // name, stream ID and avatar URL when it is created.
            initStream();
        } else {
            String error = resp.getStatus().getMessage();
            throw new GYException(error);
        }
    }

    /**
     * Replaces any earlier stream and gives the new one a fresh icon provider for the current
     * avatar URL.
     */
    private void initStream() {
        stream = new Stream(screenName, streamId);
        stream.setIconProvider(new NetworkIconProvider(avatarUrl));
    }

    public final String getScreenName() {
        return screenName;
    }

    /**
     * Requires a stream, which exists only after login or loadSavedUser; otherwise this throws
     * NullPointerException.
     */
    public final Drawable getStreamIcon(Context context) {
        return stream.getIcon(context);
    }

    public final String getUserId() {
        return userId;
    }

    public final String getOauthToken() {
        return oauthToken;
    }

    public final String getOauthTokenSecret() {
        return oauthTokenSecret;
    }

    public final Stream getStream() {
        return stream;
    }

    /**
     * Save the user info to SharedPreferences, will overwrite if already
     * exists.
     */
    public final void saveToPreferences(Activity activity) {
        // These keys must match loadSavedUser and clearSavedUser. MODE_PRIVATE keeps the file
        // private to the app.
        SharedPreferences prefs = activity.getSharedPreferences("SHARED_USER_INFO", Context.MODE_PRIVATE);
        // On Android, putting a null value removes that key, so a session missing any field will
        // not be restored by loadSavedUser.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_ID", userId);
        editor.putString("STREAM_ID", streamId);
        editor.putString("USER_NAME", userName);
        editor.putString("SCREEN_NAME", screenName);
        editor.putString("OAUTH_TOKEN", oauthToken);
        editor.putString("OAUTH_TOKEN_SECRECT", oauthTokenSecret);
        editor.putString("AVATAR_URL", avatarUrl);
        // commit writes synchronously, and all seven keys change together.
        editor.commit();
    }

    public static UserSession loadSavedUser(Context context) {
        String emptyStr = "";
        // A restored session carries no password and recommend is false. It depends on the
        // saved tokens instead.
        UserSession s = new UserSession(emptyStr, emptyStr, false);
        SharedPreferences prefs = context.getSharedPreferences("SHARED_USER_INFO", Context.MODE_PRIVATE);
        s.userId = prefs.getString("USER_ID", null);
        s.streamId = prefs.getString("STREAM_ID", null);
        s.userName = prefs.getString("USER_NAME", null);
        s.screenName = prefs.getString("SCREEN_NAME", null);
        s.oauthToken = prefs.getString("OAUTH_TOKEN", null);
        s.oauthTokenSecret = prefs.getString("OAUTH_TOKEN_SECRECT", null);
        s.avatarUrl = prefs.getString("AVATAR_URL", null);
        // initStream runs before the completeness check, but its result is discarded when null is
        // returned.
        s.initStream();

        // All seven values must be present. Any missing key, for example after clearSavedUser,
        // yields null instead of a partial session.
        if (s.userId == null || s.streamId == null || s.userName == null || s.screenName == null || s.oauthToken == null
                || s.oauthTokenSecret == null || s.avatarUrl == null) {
            return null;
        } else {
            return s;
        }
    }

    /**
     * Removes the seven keys saved by saveToPreferences and leaves any other entries in the file.
     * The in-memory session is not changed.
     */
    public static void clearSavedUser(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("SHARED_USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("USER_ID");
        editor.remove("STREAM_ID");
        editor.remove("USER_NAME");
        editor.remove("SCREEN_NAME");
        editor.remove("OAUTH_TOKEN");
        editor.remove("OAUTH_TOKEN_SECRECT");
        editor.remove("AVATAR_URL");
        editor.commit();
    }
}
