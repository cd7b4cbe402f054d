/*
 * Checks the stream list and the article list against ContentServer. Covered are per-stream
 * new-article counts, paged loading through a load-more row, offline refresh from the on-disk
 * article cache, the empty-stream dialog, image handling on a mobile network, etag checks in the
 * article cache, and the clear-cache menu item. Each test launches through Host and polls with
 * idleUntil wherever results arrive after the main looper goes quiet.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.ImageCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    @After
    public void backOnWifi() {
        // NetworkBroadcastReceiver's flags are static and outlive a test, so tests that switch to
        // offline or mobile would otherwise leave later tests in that state.
        NetworkBroadcastReceiver.isWifiConnected = true;
        NetworkBroadcastReceiver.isMobileConnected = false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView list(ArticleListActivity activity) {
        return (ListView) activity.findViewById(R.id.ArticleListView);
    }

    @Test
    public void streamListShowsRecommendedStreamsWithNewCounts() throws Exception {
        Host.server();
        // Seeds a value under stream key "101" in the default preferences before launch. The first
        // row's count is then expected to become "+ 4", while the second row stays at "...".
        ApplicationContext.getDefaultPreferences().edit().putString("101", "1700068400").commit();
        HomeActivity home = Host.launch();
        StreamListActivity page = (StreamListActivity) home.getLocalActivityManager().getActivity("100");
        ListView list = (ListView) page.findViewById(R.id.listView);
        // The count is filled in later than launch returns, so the row is rebuilt from the adapter
        // on every poll until its text matches.
        Host.idleUntil(() -> "+ 4".equals(text(page.adapter.getView(0, null, list), R.id.NewArticleCount)));
        View row = page.adapter.getView(0, null, list);
        assertEquals("极·热点", text(row, R.id.StreamName));
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.StreamIcon)).getDrawable() != null);
        assertEquals("...", text(page.adapter.getView(1, null, list), R.id.NewArticleCount));
        assertEquals(2, page.adapter.getCount());
    }

    @Test
    public void articleListLoadsPagesAndWorksOffline() throws Exception {
        HomeActivity home = Host.launch();
        ArticleListActivity activity = Host.openStream(home, "100", 0);
        ListView list = list(activity);
        // 13 items: twelve articles plus the load-more row at position 12.
        assertEquals(13, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("环城公交新线路", text(first, R.id.ArticleItemTitle));
        assertEquals("编辑3", text(first, R.id.ArticleItemSource));
        assertTrue(text(first, R.id.ArticleItemTime).length() > 0);
        String dir = ArticleCache.getArticleCacheDir();
        // The first load writes the stream file "101" and the article file "a23" into the cache
        // directory, and the offline refresh below reads them back.
        assertTrue(new File(dir, "101").exists() && new File(dir, "a23").exists());

        // The load-more button fetches the next page, which grows the count from 13 to 15, so the
        // new articles start at position 13.
        View more = list.getAdapter().getView(12, null, list);
        more.findViewById(R.id.ArtilceItemGetMore).performClick();
        Host.idleUntil(() -> list.getAdapter().getCount() == 15);
        assertEquals("城市夜跑的新路线", text(list.getAdapter().getView(13, null, list), R.id.ArticleItemTitle));

        activity.findViewById(R.id.ChannelToTop).performClick();
        assertEquals(0, list.getSelectedItemPosition());

        // With Wi-Fi marked off, refresh must rebuild the list from the cache. It comes back with
        // the 13 cached items, not the 15 loaded online.
        NetworkBroadcastReceiver.isWifiConnected = false;
        activity.findViewById(R.id.ArticleListRefresh).performClick();
        Host.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 13);
        assertEquals("环城公交新线路", text(list.getAdapter().getView(0, null, list), R.id.ArticleItemTitle));
    }

    @Test
    public void emptyStreamShowsNoArticlesDialog() throws Exception {
        Host.launch();
        // Stream 103 is set as current directly and the list is built from a bare intent. It has
        // no articles, so Host.articleList stops waiting when the no_articles dialog replaces the
        // progress dialog.
        ApplicationContext.instance.setCurrentStream(ApplicationContext.getStreamSchema().getStream("103"));
        Host.articleList(new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_articles),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mobileNetworkIsToastedAndLimitsImages() throws Exception {
        HomeActivity home = Host.launch();
        ArticleListActivity activity = Host.openStream(home, "100", 0);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active mobile network. The CONNECTIVITY_ACTION broadcast only
        // reaches NetworkBroadcastReceiver, which updates its flags and toasts, once the looper
        // idles.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(NetworkBroadcastReceiver.isMobileConnected);
        assertFalse(NetworkBroadcastReceiver.isWifiConnected);
        assertTrue(ShadowToast.showedToast("当前使用移动网络"));

        // On a mobile network, a URL not yet in ImageCache keeps default_image. A URL first
        // fetched with ImageCache.fetch gets indicator_small instead.
        GYImageView image = (GYImageView) list(activity).getAdapter().getView(0, null, list(activity)).findViewById(R.id.ArtilceItemImage);
        image.setImageUrl("http://api.example/img/never-fetched.png");
        assertEquals(R.drawable.default_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        ImageCache.fetch("http://api.example/img/fetched.png", 1);
        image.setImageUrl("http://api.example/img/fetched.png");
        assertEquals(R.drawable.indicator_small, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cacheKeepsFreshCopyAndReplacesStaleOne() throws Exception {
        Host.launch();
        String dir = ArticleCache.getArticleCacheDir();
        // Cache files are JSON holding an article_key and an etag. a1 matches the requested etag
        // e1, while a2 holds e0 and e1 is requested.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a1"))) {
            out.write("{\"article_key\":\"a1\",\"etag\":\"e1\",\"article_title\":\"cached\"}".getBytes("UTF-8"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a2"))) {
            out.write("{\"article_key\":\"a2\",\"etag\":\"e0\",\"article_title\":\"stale\"}".getBytes("UTF-8"));
        }
        // Results follow request order. Fresh a1 is read from disk, while stale a2 is fetched anew
        // and its file is rewritten with the new title.
        java.util.List<com.fenvidor.reader.entity.Article> got = new com.fenvidor.reader.cache.ArticleFetcher().fetchArticles(
                java.util.Arrays.asList(new com.fenvidor.reader.entity.ArticleKey("a1", "e1"),
                        new com.fenvidor.reader.entity.ArticleKey("a2", "e1")));
        assertEquals("cached", got.get(0).getTitle());
        assertEquals("地铁延长线今日开通", got.get(1).getTitle());
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "a2").toPath()), "UTF-8").contains("地铁延长线今日开通"));
    }

    @Test
    public void clearCacheMenuDeletesOldFiles() throws Exception {
        HomeActivity home = Host.launch();
        ArticleListActivity activity = Host.openStream(home, "100", 0);
        File old = new File(ArticleCache.getArticleCacheDir(), "a23");
        // Overwrites a23 with 2048 zero bytes and backdates it two minutes, so the clear-cache
        // item deletes it.
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(new byte[2048]);
        }
        old.setLastModified(System.currentTimeMillis() - 120000);
        // The item reports by a toast, so the count is taken before the click and the test waits
        // for it to rise.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(R.id.clearCache);
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(old.exists());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已清除缓存"));
    }
}
