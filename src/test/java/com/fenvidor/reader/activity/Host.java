/*
 * Reproduces under Robolectric the flow from one screen to the next. launch builds CoverActivity,
 * runs the InitService it started, waits for the cover to finish and builds the HomeActivity it
 * started. openStream, openArticle, login and send tap or fill a screen, read the intent it
 * started from a shadow and build that activity. Results are delivered back by hand, and
 * openArticle leaves its request in the static detailRequest for that purpose. Nearly every helper
 * ends in idleUntil so that background work can finish.
 */
package com.fenvidor.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fenvidor.reader.service.InitService;
import com.fenvidor.stub.ContentServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Android plays on a device: starting services, idling the main looper
 * while work on other threads ends, and giving embedded activities their parent.
 */
final class Host {
    private Host() {
    }

    static ContentServer server() throws Exception {
        // launch calls this before building any activity. Tests that change the server's version
        // or failing request call it again to get a ContentServer to configure.
        return ContentServer.start();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall time because idle() does not move it. A 20 ms sleep between
        // checks lets other threads progress, so about 500 checks fit before the AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Runs InitService as Android would and delivers its broadcast. */
    static void runInitService(Intent intent) throws InterruptedException {
        // handleIntent runs the service's work on the test thread. Idling afterwards delivers the
        // broadcasts and posts that work made.
        Robolectric.buildIntentService(InitService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does, up to the home screen that the cover opens. */
    static HomeActivity launch() throws Exception {
        server();
        // Robolectric does not run started services, so the InitService the cover asked for is
        // taken from the application shadow and run by hand.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        runInitService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The cover finishes only after initialisation, and its last started intent is the one for
        // the home screen.
        idleUntil(cover::isFinishing);
        return home(shadowOf(cover).getNextStartedActivity());
    }

    static HomeActivity home(Intent intent) {
        // Replaces the static FEATURE_FLAGS with fakes that have the sandbox activity context flag
        // off, before setup() builds HomeActivity.
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The tab activities exist only after setup, so they get their parent here.
        adopt(home);
        return home;
    }

    /** Taps a row of the stream list in a home tab and builds the article list it starts. */
    static ArticleListActivity openStream(HomeActivity home, String tabId, int row) throws Exception {
        StreamListActivity page = (StreamListActivity) home.getLocalActivityManager().getActivity(tabId);
        ListView list = (ListView) page.findViewById(com.fenvidor.reader.R.id.listView);
        // A null view is passed, and both position and id are the row index.
        list.performItemClick(null, row, row);
        return articleList(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Builds the article list for this intent and waits for its first load to show rows or a dialog. */
    static ArticleListActivity articleList(Intent intent) throws Exception {
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        ListView articles = (ListView) activity.findViewById(com.fenvidor.reader.R.id.ArticleListView);
        // Done once the list is visible, or once the latest dialog exists and is not a
        // ProgressDialog, that is, a message has replaced the loading dialog. && binds tighter
        // than ||, so the null check belongs to the dialog branch only.
        idleUntil(() -> articles.getVisibility() == android.view.View.VISIBLE
                || !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    /** The intent of the last detail screen that openArticle started for a result. */
    static Intent detailRequest;

    /** Taps an article row of the list and builds the detail screen it starts. */
    static ArticleDetailActivity openArticle(ArticleListActivity list, int position) {
        ListView articles = (ListView) list.findViewById(com.fenvidor.reader.R.id.ArticleListView);
        articles.performItemClick(null, position, position);
        // Kept so the test can deliver the detail's result to the list under the same request
        // intent.
        detailRequest = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ArticleDetailActivity.class, detailRequest).setup().get();
    }

    /** The page of the article that the detail screen shows. */
    static android.view.View page(ArticleDetailActivity detail) {
        // viewIndex selects the page in view from itemViews, and panel reads the
        // ArticleContentPanel stored as that page's tag.
        return detail.flipper.itemViews[detail.flipper.viewIndex];
    }

    static ArticleContentPanel panel(ArticleDetailActivity detail) {
        return (ArticleContentPanel) page(detail).getTag();
    }

    /** Fills in the login screen that the caller started for a result, and hands its result back. */
    static void login(Activity caller, String password) throws Exception {
        // The caller must have just started a login for a result, and the user id is always
        // "reader".
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        ((android.widget.EditText) login.findViewById(com.fenvidor.reader.R.id.userIdText)).setText("reader");
        ((android.widget.EditText) login.findViewById(com.fenvidor.reader.R.id.passwdText)).setText(password);
        submit(caller, request, login, login.findViewById(com.fenvidor.reader.R.id.loginButton));
    }

    /** Builds the compose screen that the caller started, types the text and sends it. */
    static <T extends WeiboActivity> T send(Activity caller, Class<T> type, String text) throws Exception {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        T compose = Robolectric.buildActivity(type, request).setup().get();
        compose.contentEditText.setText(text);
        submit(caller, request, compose, compose.sendButton);
        return compose;
    }

    /**
     * Clicks the screen's button, waits until the screen finishes or a new toast shows, and hands a
     * finished screen's result back to the caller.
     */
    private static void submit(Activity caller, Intent request, Activity screen, android.view.View button)
            throws InterruptedException {
        // The count is read before the click, so a toast from the click itself ends the wait. On
        // such a failure the screen stays open and no result is delivered.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        button.performClick();
        idleUntil(() -> screen.isFinishing() || org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        if (screen.isFinishing()) {
            shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /**
     * Gives each activity embedded in the group its parent, and the group its current activity, as
     * ActivityGroup does on a device.
     */
    static void adopt(HomeActivity home) {
        LocalActivityManager manager = home.getLocalActivityManager();
        // The group's current embedded activity becomes the shadow's current activity. Ids whose
        // activity has not been built return null and are skipped.
        shadowOf(home).setCurrentActivity(manager.getCurrentActivity());
        List<String> tabIds = ReflectionHelpers.getField(home, "tabOrder");
        for (String id : tabIds) {
            Activity child = manager.getActivity(id);
            if (child != null) {
                shadowOf(child).setParent(home);
            }
        }
    }

}
