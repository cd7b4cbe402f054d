/*
 * Opens stream 100 through Host, taps its first article and checks the detail page's title,
 * author, text, date and image. It then moves the ArticleDetailActivity flipper with a swipe and
 * edge taps, hides the top bar with a double tap, and follows a link and the browse button. Back
 * returns a result that is handed to the list by hand, so the row of the article shown last gets
 * the highlight background.
 */
package com.fenvidor.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.reader.R;
import com.fenvidor.reader.util.DisplaySize;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Every event uses y 200 and meta state 0. Events that share one down time form one gesture,
     * and "at" orders them inside it.
     */
    private static void touch(View view, int action, float x, long down, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 200, 0));
    }

    /**
     * Presses for 50 ms and then idles 500 ms, so tap handling posted with a delay of up to 500 ms
     * has run before the caller asserts.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, t, t);
        touch(view, MotionEvent.ACTION_UP, x, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void readArticles() throws Exception {
        ArticleListActivity list = Host.openStream(Host.launch(), "100", 0);
        ArticleDetailActivity detail = Host.openArticle(list, 0);
        View page = Host.page(detail);
        assertEquals("环城公交新线路", text(page, R.id.contentTitle));
        assertEquals("编辑3", text(page, R.id.authorTextView));
        assertEquals("环城公交新线路，快来看看。", text(page, R.id.twitterTextView));
        assertTrue(text(page, R.id.publishDateTextView).length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.contentImage).getVisibility());

        // A leftward drag from x 300 to x 20 over 60 ms, all under one down time, moves the
        // flipper from page 0 to page 1.
        long t = SystemClock.uptimeMillis();
        touch(detail.flipper, MotionEvent.ACTION_DOWN, 300, t, t);
        touch(detail.flipper, MotionEvent.ACTION_MOVE, 200, t, t + 20);
        touch(detail.flipper, MotionEvent.ACTION_MOVE, 100, t, t + 40);
        touch(detail.flipper, MotionEvent.ACTION_UP, 20, t, t + 60);
        assertEquals(1, detail.flipper.getPosition());
        assertEquals("跨江大桥夜景", text(Host.page(detail), R.id.contentTitle));

        // A tap 5 px from the right edge goes forward, 1 to 2, and one 5 px from the left edge
        // goes back, 2 to 1.
        tap(detail.flipper, DisplaySize.displayWidth - 5);
        assertEquals(2, detail.flipper.getPosition());
        tap(detail.flipper, 5);
        assertEquals(1, detail.flipper.getPosition());

        // Two taps at x 150, 100 ms apart and with no idling between them, form a double tap,
        // which is expected to hide the top bar.
        long d = SystemClock.uptimeMillis();
        touch(detail.flipper, MotionEvent.ACTION_DOWN, 150, d, d);
        touch(detail.flipper, MotionEvent.ACTION_UP, 150, d, d + 30);
        touch(detail.flipper, MotionEvent.ACTION_DOWN, 150, d + 100, d + 100);
        touch(detail.flipper, MotionEvent.ACTION_UP, 150, d + 100, d + 130);
        assertEquals(View.GONE, detail.findViewById(R.id.ArticleDetailTopBar).getVisibility());

        // Child 2 of web_content is expected to be a TextView with at least one LinkSpan, and
        // clicking the first span starts an activity for its address.
        TextView paragraph = (TextView) ((android.view.ViewGroup) Host.page(detail).findViewById(R.id.web_content)).getChildAt(2);
        LinkSpan link = ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), LinkSpan.class)[0];
        link.onClick(paragraph);
        assertEquals("http://www.portal.example/story/22", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.ArticleBrowseWeb).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.portal.example/story/22", web.getDataString());

        // The two activities were built separately, so the detail's result code and intent go to
        // the list by hand, under the request intent that openArticle stored.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(Host.detailRequest,
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView rows = (ListView) list.findViewById(R.id.ArticleListView);
        shadowOf(Looper.getMainLooper()).idle();
        // Subtracting the first visible position turns adapter position 1, the page shown at back,
        // into a child index of the ListView.
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        assertEquals(R.drawable.article_item_hl_bg,
                shadowOf(row.findViewById(R.id.ArticleItem).getBackground()).getCreatedFromResId());
    }

    @Test
    public void retweetPageShowsTheOriginal() throws Exception {
        ArticleListActivity list = Host.openStream(Host.launch(), "100", 0);
        // Row 8 is expected to be a retweet, so its page shows the original post's block with that
        // post's text and author.
        ArticleDetailActivity detail = Host.openArticle(list, 8);
        View page = Host.page(detail);
        assertEquals("转发：这条值得一看", text(page, R.id.twitterTextView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.origContentLinearLayout).getVisibility());
        assertEquals("原帖：周末的湖边日落", text(page, R.id.originalTwitter));
        assertEquals("摄影师", text(page, R.id.originalAuthor));
    }
}
