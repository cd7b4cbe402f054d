/*
 * Holds the views of one article page and fills them from an Article. A ViewFlipper switches
 * between three children: child 0 holds the title, content image and HTML content, child 1 holds
 * the quoted-original block used when isTypeThree is true, and child 2 holds the comment list.
 * showArticle rebinds only when the article id changes, updateLayout rebinds the current article,
 * and loadComments switches to child 2 and starts a background load. setFlipper must be called
 * before an article that is not type three and has content is bound, because bindArticle reads the
 * flipper's view index.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.util.ImageCache;

public final class ArticleContentPanel {
  private ViewFlipper contentFlipper;
  public ScrollView scrollView;
  private TextView titleView;
  private GYListViewForWeb webContent;
  public GYImageView contentImage;

  private TextView originalTextView;
  private TextView originalAuthorView;
  private TextView originalDateView;
  public RelativeLayout twitterContainer;
  private ArticleHeaderHolder headerHolder;
  public GYImageView originalImage;

  LinearListView commentsList;

  private RelativeLayout originalContentLayout;
  private LinearLayout linkedContentLayout;
  private RelativeLayout originalTextLayout;

  /**
   * Null until the first showArticle. loadComments does nothing while it is null, but updateLayout
   * expects it to be set.
   */
  Article article;
  /**
   * Cleared on every showArticle call, even when the same article is shown again.
   */
  boolean commentsLoaded;

  private ArticleFlipper flipper;

  public ArticleContentPanel(View view) {
    scrollView = (ScrollView)view.findViewById(R.id.articleContentScrollView);
    twitterContainer = (RelativeLayout)view.findViewById(R.id.twitterContent);
    headerHolder = new ArticleHeaderHolder(view);
    contentFlipper = (ViewFlipper)view.findViewById(R.id.contentFlipper);
    titleView = (TextView)view.findViewById(R.id.contentTitle);
    contentImage = (GYImageView)view.findViewById(R.id.contentImage);
    contentImage.setMaxImageWidth(300);
    webContent = (GYListViewForWeb)view.findViewById(R.id.web_content);
    originalTextView = (TextView)view.findViewById(R.id.originalTwitter);
    originalAuthorView = (TextView)view.findViewById(R.id.originalAuthor);
    originalDateView = (TextView)view.findViewById(R.id.originalDatetime);
    originalImage = (GYImageView)view.findViewById(R.id.originalImage);
    originalImage.setMaxImageWidth(300);
    commentsList = (LinearListView)view.findViewById(R.id.commentsListView);

    originalContentLayout = (RelativeLayout)view.findViewById(R.id.origContentLinearLayout);
    originalTextLayout = (RelativeLayout)view.findViewById(R.id.origTextLayout);
    linkedContentLayout = (LinearLayout)view.findViewById(R.id.linkedContentLinearLayout);
    commentsLoaded = false;
  }

  public final void setFlipper(ArticleFlipper flipper) {
    this.flipper = flipper;
  }

  public final void showArticle(Article article) {
    // Comments are cleared on every call, including when the id matches and nothing else is
    // rebound.
    commentsList.removeAllViews();
    commentsLoaded = false;
    // Rebinds only when no article was shown before or the id differs. For example, showing the
    // article with id 42 twice resets and binds the views once.
    if (this.article == null || !this.article.getArticleId().equals(article.getArticleId())) {
      resetHeader();
      resetOriginal();
      this.article = article;
      // Type-three articles use the quoted-original child; all other articles use child 0.
      if (this.article.isTypeThree()) {
        showOriginalLayout();
      } else {
        showLinkedLayout();
      }
      scrollToTop();
    }
  }

  public final void loadComments(Activity activity) {
    if (article != null) {
      // The comment view is emptied and shown before the task starts, so the list is visible while
      // it loads.
      showCommentsView();
      new CommentsLoadTask(this, activity).execute();
      scrollToTop();
    }
  }

  public final void updateLayout() {
      // A type-three article without a retweet has its quoted area cleared first. One with a
      // retweet is overwritten by bindArticle anyway.
      if (article.isTypeThree()) {
          if(!article.isRetweet()) {
              resetOriginal();
          }
          showOriginalLayout();
      } else {
          showLinkedLayout();
      }
      scrollToTop();
  }

  /**
   * Sets the header texts for every article. A type-three article then fills the quoted block from
   * its retweet or clears it. Any other article clears the quoted block and fills in the title,
   * image and HTML content.
   */
  private void bindArticle() {
    headerHolder.twitterText.setText(article.getTwitterContent());
    headerHolder.authorText.setText(article.getSharedBy());
    headerHolder.publishDateText.setText(article.getRelativeTime());

    if (article.isTypeThree()) {
      Article retweet = article.getRetweet();
      // Clears the title, HTML view and content image that an earlier article may have left.
      resetHeader();
      if (retweet != null) {
        originalTextLayout.setBackgroundResource(R.drawable.original_content_bg);
        setTextOrHide(originalTextView, retweet.getTwitterContent());
        originalAuthorView.setText(retweet.getSharedBy());
        originalDateView.setText(retweet.getRelativeTime());
        loadImage(retweet, originalImage);
      } else {
        resetOriginal();
      }
    } else {
      resetOriginal();
      setTextOrHide(titleView, article.getTitle());
      String content = article.getContent();

      // Content counts only if it has non-whitespace characters. Content of "   " goes to the else
      // branch, which hides the HTML view and always shows the image.
      if (content != null && content.trim().length() != 0) {
        // A feature flag decides whether the image is shown with text content. When the flag is
        // off, the blank drawable replaces any earlier image.
        if (ApplicationContext.instance.getFeatures().isShowContentImage()) {
          contentImage.setVisibility(View.VISIBLE);
          loadImage(article, contentImage);
        } else {
          contentImage.setVisibility(View.GONE);
          contentImage.setImageResource(R.drawable.blank);
        }
        // Tags the HTML view with the flipper's current index as a string, for example "2".
        webContent.setTag(flipper.getViewIndex() + "");
        webContent.setHtmlContent(flipper, content);
        webContent.setVisibility(View.VISIBLE);
      } else {
        webContent.setVisibility(View.GONE);
        contentImage.setVisibility(View.VISIBLE);
        loadImage(article, contentImage);
      }
    }
  }

  /**
   * On Wi-Fi, always loads getImageUrl. Otherwise it uses that URL only if ImageCache already
   * holds it, and falls back to getMiddleImageUrl.
   */
  private static void loadImage(Article article, GYImageView imageView) {
    if (NetworkBroadcastReceiver.isWifiConnected) {
      imageView.setImageUrl(article.getImageUrl());
    } else {
      String thumb = article.getImageUrl();

      if (ImageCache.isCached(thumb)) {
        imageView.setImageUrl(thumb);
      } else {
        imageView.setImageUrl(article.getMiddleImageUrl());
      }

    }
  }

  /**
   * Trims before both the emptiness check and the display, so "  hi " shows "hi" and "   " hides
   * the view and leaves it with empty text.
   */
  private static void setTextOrHide(TextView textView, String text) {
    if (text != null && text.trim().length() > 0) {
      textView.setText(text.trim());
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
      textView.setText("");
    }
  }

  private void resetHeader() {
    titleView.setText("");
    webContent.setVisibility(View.GONE);
    contentImage.setImageResource(R.drawable.blank);
  }

  private void resetOriginal() {
    originalTextLayout.setBackgroundResource(R.drawable.blank);
    originalTextView.setText("");
    originalAuthorView.setText("");
    originalDateView.setText("");
    originalImage.setImageResource(R.drawable.blank);
  }

  /**
   * Empties and hides both content layouts before revealing the comment list in child 2.
   */
  final void showCommentsView() {
    commentsList.removeAllViews();
    resetHeader();
    linkedContentLayout.setVisibility(View.GONE);
    resetOriginal();
    originalContentLayout.setVisibility(View.GONE);
    commentsList.setVisibility(View.VISIBLE);

    // The indexes 0, 1 and 2 used in the show methods must match the order of the flipper's
    // children in the layout.
    contentFlipper.setDisplayedChild(2);
    contentFlipper.requestLayout();
  }

  private void showOriginalLayout() {
    commentsList.removeAllViews();
    linkedContentLayout.setVisibility(View.GONE);
    originalContentLayout.setVisibility(View.VISIBLE);
    commentsList.setVisibility(View.GONE);
    // Binding happens inside each show method, so every path that switches layout also refreshes
    // the data.
    bindArticle();
    contentFlipper.setDisplayedChild(1);
    contentFlipper.requestLayout();
  }

  private void showLinkedLayout() {
    commentsList.removeAllViews();
    linkedContentLayout.setVisibility(View.VISIBLE);
    originalContentLayout.setVisibility(View.GONE);
    commentsList.setVisibility(View.GONE);
    bindArticle();
    contentFlipper.setDisplayedChild(0);
    contentFlipper.requestLayout();
  }

  /**
   * Requests a layout and computes the scroll before fullScroll, so the jump to the top uses the
   * newly bound content.
   */
  private void scrollToTop() {
    scrollView.requestLayout();
    scrollView.computeScroll();
    scrollView.fullScroll(ScrollView.FOCUS_UP);
  }
}
