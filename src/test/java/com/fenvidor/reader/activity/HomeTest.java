/*
 * Checks launch, the home screen and the version checks. The launch test seeds stored user info, a
 * string picture setting and a three-day-old file in the cache directory. It then expects launch
 * to load two streams, record version 1.0, broadcast initDoneAction, ask once for a launcher
 * shortcut, restore the session, move the settings to version 1.1 and delete the old file. Other
 * tests cover tab switching, swiping between tab pages, the quit dialog, the update dialog and how
 * ContentServer failures are handled.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.ApiUrls;
import com.fenvidor.reader.GYProtocol.GetVersionResponse;
import com.fenvidor.reader.GYProtocol.VersionRequest;
import com.fenvidor.reader.R;
import com.fenvidor.reader.broadcast.IntentActions;
import com.fenvidor.stub.ContentServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static long shortcutRequests() {
        // Counts the INSTALL_SHORTCUT broadcasts the application has sent so far.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    @Test
    public void launchInitialisesAndOpensHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SHARED_USER_INFO", 0).edit().putString("USER_ID", "5001")
                .putString("STREAM_ID", "900").putString("USER_NAME", "reader").putString("SCREEN_NAME", "阅读者")
                .putString("OAUTH_TOKEN", "tok5001").putString("OAUTH_TOKEN_SECRECT", "sec5001")
                .putString("AVATAR_URL", "http://api.example/img/avatar.png").commit();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stored as the string "1". The later getBoolean call only succeeds if launch has
        // rewritten it as a boolean, since SharedPreferences does not convert between types.
        prefs.edit().putString("pic_setting", "1").commit();
        File old = new File(app.getCacheDir(), "old-image");
        old.createNewFile();
        // 3 × 24 × 3600 = 259,200, and multiplying by 1000L gives 259,200,000 ms (three days) as a
        // long.
        old.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);

        HomeActivity home = Host.launch();

        assertEquals(2, ApplicationContext.getStreamSchema().getStreams().size());
        assertEquals("1.0", UpdateChecker.latestVersion);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> IntentActions.initDoneAction.equals(i.getAction())));
        assertEquals(1, shortcutRequests());
        // The session, the settings version and the file deletion are done after launch returns,
        // so they are polled.
        Host.idleUntil(() -> ApplicationContext.instance.getUserSession() != null
                && "1.1".equals(prefs.getString("USER_SETTING_VERSION", "")) && !old.exists());
        assertEquals("阅读者", ApplicationContext.instance.getUserSession().getScreenName());
        assertTrue(prefs.getBoolean("pic_setting", false));

        // A second InitService run must not send another shortcut request, so the count stays at
        // 1.
        Host.runInitService(new Intent(home, com.fenvidor.reader.service.InitService.class));
        assertEquals(1, shortcutRequests());
    }

    @Test
    public void homeTabsSwitchAndBackAsksToQuit() throws Exception {
        HomeActivity home = Host.launch();
        assertEquals(3, home.getTabGroup().getChildCount());
        // tabOrder is private and is read by reflection. Tabs 100 and 200 are stream lists, and
        // the middle tab hosts WeiboHomeActivity.
        List<String> tabIds = org.robolectric.util.ReflectionHelpers.getField(home, "tabOrder");
        assertEquals(List.of("100", "新浪微博", "200"), tabIds);
        StreamListActivity first = (StreamListActivity) home.getLocalActivityManager().getActivity("100");
        assertEquals("极·频道", first.adapter.stream.getName());
        assertEquals(2, first.adapter.getCount());
        assertTrue(home.getLocalActivityManager().getActivity("新浪微博") instanceof WeiboHomeActivity);

        ViewFlipper pages = (ViewFlipper) home.findViewById(R.id.PivotEntries);
        // Checking the third button of the tab group shows page 2 of the PivotEntries flipper.
        home.getTabGroup().check(home.getTabGroup().getChildAt(2).getId());
        assertEquals(2, pages.getDisplayedChild());

        long t = SystemClock.uptimeMillis();
        // A rightward drag from x 100 to x 400 on the home activity steps back one page, 2 to 1.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 300, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 400, 300, 0));
        assertEquals(1, pages.getDisplayedChild());

        home.findViewById(R.id.infoButton).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The tab activity has home as its parent through Host.adopt, and back there must bring up
        // home's quit dialog. Confirming it finishes home.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.alert_quit_dialog_message), shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogUntilNotReminded() throws Exception {
        ContentServer server = Host.server();
        // The reported version is set before launch so that launch finds 1.1 newer, and the
        // finally block restores 1.0 for later tests.
        server.setVersion("1.1");
        try {
            HomeActivity home = Host.launch();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            String message = shadowOf(update).getMessage().toString();
            assertTrue(message, message.contains("1.1") && message.contains("修复若干问题"));
            // After the neutral button, building a second home screen must open no new dialog, so
            // the latest dialog is still this one.
            update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();

            Host.home(new Intent(home, HomeActivity.class));
            assertSame(update, ShadowDialog.getLatestDialog());
        } finally {
            server.setVersion("1.0");
        }
    }

    @Test
    public void serverErrorKeepsTheDefaultHost() throws Exception {
        ContentServer server = Host.server();
        // With getSettings failing, loadServerIp must leave the default host in place. The
        // VersionRequest below proves this by still reaching the server.
        server.setFailing("getSettings");
        try {
            ApiUrls.loadServerIp();
        } finally {
            server.setFailing(null);
        }
        GetVersionResponse response = (GetVersionResponse) new VersionRequest().execute();
        assertEquals("1.0", response.getVersion());

        server.setFailing("getVersionInfo");
        try {
            // When getVersionInfo fails, fetchVersionInfo returns false and latestVersion keeps
            // 1.0.
            assertFalse(UpdateChecker.fetchVersionInfo());
            assertEquals("1.0", UpdateChecker.latestVersion);
        } finally {
            server.setFailing(null);
        }
    }
}
