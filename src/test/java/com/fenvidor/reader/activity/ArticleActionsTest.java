/*
 * Robolectric tests of the article detail screen against the stub content server: the comments
 * toggle, favourites, posting comments, retweets and posts, sharing, the image browser, the
 * gesture help screen, and splitting HTML into views. Each test opens stream 100 from a fresh
 * launch and picks an article by position. Actions that need an account go through Host.login, and
 * background work is awaited with Host.idleUntil.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.fenvidor.reader.GYProtocol.ArticleIndexRequest;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.ArticleKey;
import com.fenvidor.reader.util.ImageCache;
import com.fenvidor.stub.ContentServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {
    /**
     * Every call relaunches the home screen and opens stream 100, so tests share no screen state;
     * different positions keep favourite, comment and retweet effects on separate articles.
     */
    private static ArticleDetailActivity detail(int position) throws Exception {
        return Host.openArticle(Host.openStream(Host.launch(), "100", 0), position);
    }

    private static List<String> comments(ArticleDetailActivity detail) throws Exception {
        ((ToggleButton) detail.findViewById(R.id.commentToggleButton)).setChecked(true);
        // Checking the toggle loads comments into the panel's commentsList; the wait ends once at
        // least one row exists, so an article with no comments would never satisfy it.
        ArticleContentPanel panel = Host.panel(detail);
        Host.idleUntil(() -> panel.commentsList.getChildCount() > 0);
        List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < panel.commentsList.getChildCount(); i++) {
            texts.add(((TextView) panel.commentsList.getChildAt(i).findViewById(R.id.commentContent)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads stream 900, user 5001's own, straight from the server through ArticleIndexRequest with
     * the range 0 to 100, so posts are counted without going through the UI.
     */
    private static List<ArticleKey> userStream() throws Exception {
        return new ArticleIndexRequest("900", "0").execute().getIndex().keysInRange(0, 100);
    }

    @Test
    public void commentsToggleShowsAndHidesComments() throws Exception {
        ArticleDetailActivity detail = detail(0);
        // Article 0 has these two comments on the server, in this order.
        assertEquals(List.of("写得好！", "已收藏。"), comments(detail));
        ((ToggleButton) detail.findViewById(R.id.commentToggleButton)).setChecked(false);
        // Unchecking must make linkedContentLinearLayout visible again on the current page.
        assertEquals(View.VISIBLE, Host.page(detail).findViewById(R.id.linkedContentLinearLayout).getVisibility());
    }

    @Test
    public void favouriteAsksForLoginThenReachesTheServer() throws Exception {
        ContentServer server = Host.server();
        // The first click while logged out asks for a login; Host.login completes it, and the
        // pending favourite is then seen on the server as user 5001 favouring 1022.
        ArticleDetailActivity detail = detail(1);
        detail.findViewById(R.id.addFavoriteButton).performClick();
        Host.login(detail, "secret");
        Host.idleUntil(() -> server.isFavorite("5001", "1022"));

        // Logged in, the request runs off the UI thread: the click returns before the toast.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.addFavoriteButton).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Adding the same article again must still toast add_to_favorite_ok.
        assertEquals(detail.getString(R.string.add_to_favorite_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentIsPostedAndShown() throws Exception {
        ArticleDetailActivity detail = detail(2);
        detail.findViewById(R.id.commentButton).performClick();
        Host.login(detail, "secret");
        // The request is only peeked, not consumed, so Host.send can still find it after the
        // compose screen built here is finished.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddCommentActivity compose = Robolectric.buildActivity(AddCommentActivity.class, request).setup().get();
        // Empty text must disable sending; any non-empty text enables it, and the counter must
        // read 137 for "好abc".
        compose.contentEditText.setText("");
        assertFalse(compose.sendButton.isEnabled());
        compose.contentEditText.setText("好abc");
        assertEquals("137", compose.wordCountView.getText().toString());
        assertTrue(compose.sendButton.isEnabled());
        // This instance only serves the input checks and is finished before Host.send posts the
        // comment.
        compose.finish();
        Host.send(detail, AddCommentActivity.class, "同意楼上");
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The posted comment must appear once comments are loaded again from the server.
        assertTrue(comments(detail).contains("同意楼上"));
    }

    @Test
    public void retweetAndPostReachTheUsersStream() throws Exception {
        ArticleDetailActivity detail = detail(3);
        // The count is taken before either action, so the final check expects exactly two new
        // entries in stream 900: one retweet and one post.
        int before = userStream().size();
        detail.findViewById(R.id.retweetButton).performClick();
        Host.login(detail, "secret");
        Host.send(detail, RetweetActivity.class, "转给大家");
        assertEquals("转发微博成功！", ShadowToast.getTextOfLatestToast());

        // The user is already logged in, so the post button goes straight to UpdateWeiboActivity
        // without asking for a login.
        detail.findViewById(R.id.updateWeiboButton).performClick();
        Host.send(detail, UpdateWeiboActivity.class, "今天读到一篇好文章");
        assertEquals("发微博成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, userStream().size());
    }

    @Test
    public void shareStartsAChooserWithTheArticle() throws Exception {
        ArticleDetailActivity detail = detail(0);
        // Sharing needs no login: the click starts a chooser whose EXTRA_INTENT is an ACTION_SEND
        // carrying the article's text and title.
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("环城公交新线路，快来看看。"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("环城公交新线路"));
    }

    @Test
    public void imageBrowserSavesViewsAndCloses() throws Exception {
        ArticleDetailActivity detail = detail(0);
        View image = Host.panel(detail).contentImage;
        // Waits until the content image's URL is in ImageCache before the long click opens the
        // browser.
        Host.idleUntil(() -> com.fenvidor.reader.util.ImageCache.isCached("http://api.example/img/a23.png"));
        image.performLongClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        ArticleImageBrowserActivity browser = Robolectric.buildActivity(ArticleImageBrowserActivity.class, open).setup().get();
        // Save must show a dialog with image_save_ok, view must start an activity carrying an
        // ACTION_VIEW intent, and back must finish the browser.
        browser.findViewById(R.id.btnSave).performClick();
        assertEquals(browser.getString(R.string.image_save_ok),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        browser.findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        browser.findViewById(R.id.btnBack).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void imageBrowserFitsTheImageOnceItIsFullyDownloaded() throws Exception {
        ArticleDetailActivity detail = detail(0);
        // This is not the article's image; the test waits for the view's loadTask to finish, then
        // writes the cached file itself, so it controls the bytes the browser sees.
        String url = "http://api.example/none/late.png";
        ArticleImageBrowserActivity browser = Robolectric.buildActivity(ArticleImageBrowserActivity.class,
                new Intent(detail, ArticleImageBrowserActivity.class).putExtra("ImgUrl", url)).setup().get();
        ImageView view = (ImageView) ((ViewFlipper) browser.findViewById(R.id.imagesToShow)).getChildAt(0)
                .findViewById(R.id.ArticleImage);
        Host.idleUntil(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(view, "loadTask").getStatus()
                == AsyncTask.Status.FINISHED);
        // stubs/data/image.png is read relative to the working directory.
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/image.png"));
        Path cached = Paths.get(ImageCache.getCachedPath(url));
        // One ACTION_DOWN at (10, 10) is reused for both touches; only the file contents change
        // between them.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

        // The first 30 bytes form a truncated image, and touching must keep FIT_CENTER instead of
        // switching to matrix scaling.
        Files.write(cached, Arrays.copyOf(png, 30));
        browser.onTouch(view, down);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        // With the full file, the touch must switch to MATRIX, and the stored horizontal scale
        // must be positive and finite.
        Files.write(cached, png);
        browser.onTouch(view, down);
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        float[] values = new float[9];
        ReflectionHelpers.<Matrix>getField(browser, "imageMatrix").getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 0 && !Float.isInfinite(values[Matrix.MSCALE_X]));
    }

    @Test
    public void gestureHelpOpensFromTheMenuAndClosesOnTap() throws Exception {
        ArticleDetailActivity detail = detail(0);
        // clickMenuItem fires the gestureHelp options item; the started intent builds
        // GestureHelpActivity, which must finish when gesture_tip is tapped.
        shadowOf(detail).clickMenuItem(R.id.gestureHelp);
        Intent help = shadowOf(detail).getNextStartedActivity();
        GestureHelpActivity activity = Robolectric.buildActivity(GestureHelpActivity.class, help).setup().get();
        activity.findViewById(R.id.gesture_tip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void htmlIsSplitIntoParagraphsImagesAndLinks() throws Exception {
        ArticleDetailActivity detail = detail(0);
        // setHtmlContent takes the detail's flipper and the HTML, and fills web_content with one
        // child view per piece.
        GYListViewForWeb web = (GYListViewForWeb) Host.page(detail).findViewById(R.id.web_content);
        web.setHtmlContent(detail.flipper, "<p>one</p><p>two<img src=\"http://api.example/img/x.png\" align=\"left\"></p>"
                + "<p>see <a href=\"http://www.portal.example/x\">this</a></p>tail<br/><br/>");
        // Five children in order: "one", the image tagged with its URL ahead of "two" from its own
        // paragraph, the linked paragraph, and "tail"; the trailing br tags add no views.
        assertEquals(5, web.getChildCount());
        assertEquals("one", ((TextView) web.getChildAt(0)).getText().toString());
        assertEquals("http://api.example/img/x.png", web.getChildAt(1).getTag());
        assertEquals("two", ((TextView) web.getChildAt(2)).getText().toString());
        TextView link = (TextView) web.getChildAt(3);
        // The link paragraph is a single TextView whose text carries exactly one LinkSpan.
        assertEquals(1, ((android.text.Spanned) link.getText()).getSpans(0, link.length(), LinkSpan.class).length);
        assertEquals("tail", ((TextView) web.getChildAt(4)).getText().toString());
    }
}
