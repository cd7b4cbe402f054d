/*
 * Robolectric tests of account rules below the UI: saving and loading UserSession in
 * SharedPreferences, upgrading the pic_setting preference, and the manual version check against
 * the stub ContentServer. Tests that talk to that server call Host.server() first, and it returns
 * the server.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;
import com.fenvidor.reader.settings.UserSettings;
import com.fenvidor.reader.util.Settings2;
import com.fenvidor.stub.ContentServer;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Test
    public void sessionSavesAndLoadsItsSevenFields() throws Exception {
        // login() must reach the stub server; the expected id 5001, tokens, screen name and stream
        // 900 below are that server's data for user reader.
        Host.server();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UserSession session = new UserSession("reader", "secret", false);
        session.login();
        session.saveToPreferences(activity);

        UserSession loaded = UserSession.loadSavedUser(activity);
        assertEquals("5001", loaded.getUserId());
        assertEquals("tok5001", loaded.getOauthToken());
        assertEquals("sec5001", loaded.getOauthTokenSecret());
        assertEquals("阅读者", loaded.getScreenName());
        assertEquals("900", loaded.getStream().getStreamId());

        // The loop removes one key at a time, expects loading to yield null, then puts the value
        // back, so each of the seven keys is required on its own.
        SharedPreferences prefs = activity.getSharedPreferences("SHARED_USER_INFO", 0);
        for (String key : new String[] {"USER_ID", "STREAM_ID", "USER_NAME", "SCREEN_NAME", "OAUTH_TOKEN",
                "OAUTH_TOKEN_SECRECT", "AVATAR_URL"}) {
            String value = prefs.getString(key, null);
            // commit() writes synchronously, so the removal is visible to loadSavedUser on the
            // next line.
            prefs.edit().remove(key).commit();
            assertNull(key, UserSession.loadSavedUser(activity));
            prefs.edit().putString(key, value).commit();
        }
        UserSession.clearSavedUser(activity);
        assertNull(UserSession.loadSavedUser(activity));
    }

    @Test
    public void oldStringPicSettingIsUpgradedOnce() {
        // A private file named upgrade keeps this test apart from the default preferences used by
        // the next test.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", 0);
        // The string "1" means enabled: upgradeIfNeeded must rewrite it as boolean true and store
        // USER_SETTING_VERSION "1.1".
        prefs.edit().putString("pic_setting", "1").commit();
        new UserSettings(prefs).upgradeIfNeeded();
        assertTrue(prefs.getBoolean("pic_setting", false));
        assertEquals("1.1", prefs.getString("USER_SETTING_VERSION", null));
        // A second run sees version 1.1 and must leave the boolean as it is, so the string
        // conversion happens only once.
        new UserSettings(prefs).upgradeIfNeeded();
        assertTrue(prefs.getBoolean("pic_setting", false));

        // clear() also drops the version, so the "0" string is upgraded again and must become
        // false; the default of true makes a missing key fail the check.
        prefs.edit().clear().putString("pic_setting", "0").commit();
        new UserSettings(prefs).upgradeIfNeeded();
        assertFalse(prefs.getBoolean("pic_setting", true));
    }

    @Test
    public void booleanPicSettingIsUpgradedAgainAndFollowedAfterCollection() {
        Context app = RuntimeEnvironment.getApplication();
        // Settings2 is initialized first; the loop then calls System.gc until a new object's weak
        // reference is cleared, which proves a collection ran, so the last check shows Settings2
        // still follows the preference after collection.
        Settings2.init(app);
        for (WeakReference<Object> collected = new WeakReference<Object>(new Object()); collected.get() != null;) {
            System.gc();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A boolean value marked with version 1.0 must still be upgraded to 1.1 and keep its true
        // value.
        prefs.edit().putBoolean("pic_setting", true).putString("USER_SETTING_VERSION", "1.0").commit();
        new UserSettings(prefs).upgradeIfNeeded();
        assertTrue(prefs.getBoolean("pic_setting", false));
        assertEquals("1.1", prefs.getString("USER_SETTING_VERSION", null));
        assertTrue(Settings2.isPicSettingEnabled());
    }

    @Test
    public void versionCheckComparesAsNumbersAndReportsFailure() throws Exception {
        ContentServer server = Host.server();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With the server at version 0.9, the manual check must toast update_latest_message,
        // meaning no newer version is offered.
        server.setVersion("0.9");
        try {
            UpdateChecker.checkManually(activity);
            assertEquals(activity.getString(R.string.update_latest_message), ShadowToast.getTextOfLatestToast());
            // setFailing makes the server's getVersionInfo fail, and the check must then toast
            // verion_check_failed_message.
            server.setFailing("getVersionInfo");
            UpdateChecker.checkManually(activity);
            assertEquals(activity.getString(R.string.verion_check_failed_message), ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block restores a working server at version 1.0, even if an assertion
            // failed, so later tests start from those values.
            server.setFailing(null);
            server.setVersion("1.0");
        }
    }
}
