/*
 * Exercises the home menu's batch download, update check and about items, plus two edge cases of
 * BatchDownloadService and ImageCache. pick builds the options-panel menu as the menu key does
 * before clicking an item. Started activities and services are read from the application shadow,
 * and BatchDownloadService is run by hand with handleIntent.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.fenvidor.reader.R;
import com.fenvidor.reader.service.BatchDownloadService;
import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.ImageCache;
import com.fenvidor.reader.util.Settings2;
import com.fenvidor.stub.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @After
    public void backOnWifi() {
        // isWifiConnected is a static flag that several tests switch off, and it is the only flag
        // reset here.
        NetworkBroadcastReceiver.isWifiConnected = true;
    }

    /** Opens the home screen's menu, as the menu key does, and picks an item. */
    private static void pick(HomeActivity home, int item) {
        // Adoption is repeated on every pick, so the shadow's current activity matches the group's
        // current tab at click time.
        Host.adopt(home);
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(home));
        shadowOf(home).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void offlineDownloadSavesChosenChannels() throws Exception {
        HomeActivity home = Host.launch();
        NetworkBroadcastReceiver.isWifiConnected = false;
        // Without Wi-Fi, the item only toasts batch_download_no_wifi_msg.
        pick(home, R.id.batchDownload);
        assertEquals(home.getString(R.string.batch_download_no_wifi_msg), ShadowToast.getTextOfLatestToast());
        NetworkBroadcastReceiver.isWifiConnected = true;

        // With Wi-Fi but no saved channels, the item opens SettingsActivity with a BatchDownload
        // extra instead.
        pick(home, R.id.batchDownload);
        Intent settings = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("BatchDownload", settings.getStringExtra("BatchDownload"));

        // Saves "201," under selected_channels_200, and the same item now starts
        // BatchDownloadService.
        Settings2.saveString(home, "selected_channels_200", "201,");
        pick(home, R.id.batchDownload);
        assertEquals(home.getString(R.string.batch_download_started_msg), ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(BatchDownloadService.class, start).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        String dir = ArticleCache.getArticleCacheDir();
        // The run writes stream file 201 and its articles a10 and a11 to the article cache before
        // it returns.
        assertTrue(new File(dir, "201").exists() && new File(dir, "a10").exists() && new File(dir, "a11").exists());
        // The service ends once every URL is taken; its worker threads may still be writing.
        Host.idleUntil(() -> ImageCache.isCached("http://api.example/img/a10.png")
                && ImageCache.isCached("http://api.example/img/a11-1.png"));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The run leaves two notifications, and the finish message is the latest toast.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(home.getString(R.string.batch_download_finished_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineDownloadPassesOverAChannelTheSchemaLacks() throws Exception {
        HomeActivity home = Host.launch();
        // Channel 999 is not in the stream schema. The service must pass over it and still leave
        // two notifications.
        Intent start = new Intent(home, BatchDownloadService.class).putExtra("Channels", new String[] {"999"});
        Robolectric.buildIntentService(BatchDownloadService.class, start).create().handleIntent();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void channelsChosenInSettingsStartTheDownloadInARecreatedScreen() throws Exception {
        HomeActivity home = Host.launch();
        Settings2.saveString(home, "selected_channels_200", "201,");
        StreamListActivity page = (StreamListActivity) home.getLocalActivityManager().getActivity("100");
        // Calls onActivityResult directly with request code 10 and RESULT_OK. With channel 201
        // already saved, that alone must toast the start message and start BatchDownloadService.
        page.onActivityResult(10, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.batch_download_started_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(BatchDownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void failedImageDownloadsLeaveConnectionsForLaterOnes() throws Exception {
        Host.launch();
        // Three fetches of URLs the server does not serve run first on a separate thread. The
        // ten-second join keeps a hanging fetch from stalling the test, and it then shows as
        // after.png not cached.
        Thread downloads = new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                ImageCache.fetch("http://api.example/none/" + i + ".png", 1);
            }
            ImageCache.fetch("http://api.example/img/after.png", 1);
        });
        downloads.start();
        downloads.join(10000);
        assertTrue(ImageCache.isCached("http://api.example/img/after.png"));
    }

    @Test
    public void checkForUpdateFromTheMenu() throws Exception {
        HomeActivity home = Host.launch();
        // With ContentServer at 1.0, the check only toasts update_latest_message.
        pick(home, R.id.checkForUpdate);
        assertEquals(home.getString(R.string.update_latest_message), ShadowToast.getTextOfLatestToast());

        ContentServer server = Host.server();
        // 1.0.1 must count as newer than 1.0. The finally block restores 1.0 even if pick throws,
        // and the dialog is read afterwards.
        server.setVersion("1.0.1");
        try {
            pick(home, R.id.checkForUpdate);
        } finally {
            server.setVersion("1.0");
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("1.0.1"));
        // The positive button starts a VIEW intent for the download address.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.portal.example/download/reader.apk", nextStarted().getDataString());
    }

    @Test
    public void aboutOpensLinksLoadsTheAdAndCloses() throws Exception {
        HomeActivity home = Host.launch();
        pick(home, R.id.aboutGeeyoo);
        Intent open = nextStarted();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        // The ad WebView's last loaded URL must start with the about-position ad address.
        String ad = shadowOf((WebView) about.findViewById(R.id.aboutAdWebview)).getLastLoadedUrl();
        assertTrue(ad, ad.startsWith("http://www.portal.example/ad.php?position=about"));
        // buttons and links are parallel arrays: the button at index i must open the string
        // resource at index i as an ACTION_VIEW intent.
        int[] buttons = {R.id.geeyooWeiboButton, R.id.kr36WeiboButton, R.id.kr36HomeButton, R.id.geeyooDownloadButton};
        int[] links = {R.string.geeyoo_weibo_link, R.string.thirdparty_weibo_link, R.string.thirdparty_home_link,
                R.string.geeyoo_download_link};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent link = nextStarted();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(about.getString(links[i]), link.getDataString());
        }
        about.findViewById(R.id.aboutImage).performClick();
        assertTrue(about.isFinishing());

        // The about image finishes the screen, and a second instance built from the same intent
        // checks that back does too.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
