/*
 * Robolectric UI tests of logging in across screens: the Weibo tab of HomeActivity, posting from
 * the article list, and the account and channel settings. They drive real views, wait for
 * background work with Host.idleUntil, and check toasts, preferences, ApplicationContext state and
 * started activities.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.settings.DialogSelectChannels;
import com.fenvidor.reader.util.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The tab activity is looked up by its id in HomeActivity's LocalActivityManager, so the id
     * must match the one the home screen registers.
     */
    private static WeiboHomeActivity weiboTab(HomeActivity home) {
        return (WeiboHomeActivity) home.getLocalActivityManager().getActivity("新浪微博");
    }

    private static void logIn(Activity tab, String password) throws Exception {
        ((EditText) tab.findViewById(R.id.userIdText)).setText("reader");
        ((EditText) tab.findViewById(R.id.passwdText)).setText(password);
        // The count is taken before the click so the wait ends on either outcome: a session
        // appears on success, or a new toast on failure. Waiting for a session alone would never
        // be satisfied with a wrong password.
        int toasts = ShadowToast.shownToastCount();
        tab.findViewById(R.id.loginButton).performClick();
        Host.idleUntil(() -> ApplicationContext.instance.getUserSession() != null || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void weiboTabLogsInOpensOwnStreamAndLogsOut() throws Exception {
        WeiboHomeActivity tab = weiboTab(Host.launch());
        ViewSwitcher switcher = (ViewSwitcher) tab.findViewById(R.id.weiboSwitchView);
        // A wrong password must leave the login view showing and toast the server's error text.
        logIn(tab, "wrong");
        assertEquals("登录失败：用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertSame(tab.findViewById(R.id.loginView), switcher.getCurrentView());

        // The correct password must switch to weiboEntryView, label entryButton with the screen
        // name, and save USER_ID.
        logIn(tab, "secret");
        assertSame(tab.findViewById(R.id.weiboEntryView), switcher.getCurrentView());
        assertEquals("阅读者", ((Button) tab.findViewById(R.id.entryButton)).getText().toString());
        assertEquals("5001", tab.getSharedPreferences("SHARED_USER_INFO", 0).getString("USER_ID", null));

        // Clicking the entry button must start ArticleListActivity and make the user's own stream,
        // 900, the current one.
        tab.findViewById(R.id.entryButton).performClick();
        assertEquals(ArticleListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("900", ApplicationContext.instance.getCurrentStream().getStreamId());

        // Logout must undo all three: the view, the in-memory session and the saved USER_ID.
        tab.findViewById(R.id.logoutButton).performClick();
        assertSame(tab.findViewById(R.id.loginView), switcher.getCurrentView());
        assertNull(ApplicationContext.instance.getUserSession());
        assertNull(tab.getSharedPreferences("SHARED_USER_INFO", 0).getString("USER_ID", null));
    }

    @Test
    public void articleListPostsAfterLogin() throws Exception {
        // Opens stream 200 while logged out, so the top update button first asks for a login; once
        // Host.login completes it, Host.send posts the text through UpdateWeiboActivity.
        ArticleListActivity list = Host.openStream(Host.launch(), "200", 0);
        list.findViewById(R.id.updateWeiboButton_ListTop).performClick();
        Host.login(list, "secret");
        assertTrue(ApplicationContext.instance.isLoggedIn());
        Host.send(list, UpdateWeiboActivity.class, "列表页发的微博");
        assertEquals("发微博成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowAccountSwitchesAndChannels() throws Exception {
        // Host.launch runs first so application state exists; setup() then takes SettingsActivity
        // all the way to a visible state.
        Host.launch();
        org.robolectric.android.controller.ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        CheckBoxPreference account = (CheckBoxPreference) settings.findPreference("user_login");
        // While no account is bound, the account checkbox shows pref_no_account_binded; a click
        // starts the login, after which the summary names the screen name.
        assertEquals(settings.getString(R.string.pref_no_account_binded), account.getSummary().toString());
        account.performClick(settings.getPreferenceScreen());
        Host.login(settings, "secret");
        assertEquals("已绑定：阅读者", account.getSummary().toString());

        // A second click on a bound account asks for confirmation; the positive button unbinds,
        // and idling the main looper lets the posted work finish before the checks.
        account.performClick(settings.getPreferenceScreen());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ApplicationContext.instance.getUserSession());
        assertEquals(settings.getString(R.string.pref_no_account_binded), account.getSummary().toString());

        ((CheckBoxPreference) settings.findPreference("pic_setting")).performClick(settings.getPreferenceScreen());
        ((CheckBoxPreference) settings.findPreference("download_article_setting")).performClick(settings.getPreferenceScreen());
        // The channel dialog for 100 must put checkbox 101 in a row with two children; checking it
        // and confirming must leave 101 as the only selected id.
        DialogSelectChannels channels = (DialogSelectChannels) settings.findPreference("selected_channels_100");
        channels.performClick(settings.getPreferenceScreen());
        android.app.AlertDialog dialog = (android.app.AlertDialog) channels.getDialog();
        CheckBox box = (CheckBox) dialog.getWindow().getDecorView().findViewWithTag("101");
        assertEquals(2, ((LinearLayout) box.getParent()).getChildCount());
        box.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The assertions follow pause(); the toggled pic_setting and download_article_setting must
        // both read as enabled through Settings2.
        controller.pause();

        assertTrue(Settings2.isPicSettingEnabled());
        assertTrue(Settings2.isDownloadBlocked());
        assertEquals(java.util.List.of("101"), java.util.Arrays.asList(Settings2.getSelectedChannelIds(settings)));
    }
}
