/*
 * Bottom bar for the article detail screen that turns its buttons into actions on the hosting
 * ArticleDetailActivity. Favorite, comment and retweet each build a PendingAction, keep it in
 * activityAction and hand it to runAfterLogin, while share opens a chooser with an intent built
 * for the current article.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvidor.reader.R;
import com.fenvidor.reader.util.ShareHelper;

public class DetailBottomBar extends LinearLayout
{

	Context context;
	PendingAction activityAction;
	ArticleDetailActivity detailActivity;

	void addFavorite()
	{
		activityAction = new AddFavoriteTask(this);
		detailActivity.runAfterLogin(activityAction);
	}

	void comment()
	{
		activityAction = new CommentBarAction(this);
		detailActivity.runAfterLogin(activityAction);
	}

	void share()
	{
		Intent intent = new ShareHelper().buildShareIntent(detailActivity.getCurrentArticle(), context);
		detailActivity.startActivity(Intent.createChooser(intent, "\u5206\u4eab"));
	}

	void retweet()
	{
		activityAction = new RetweetBarAction(this);
		detailActivity.runAfterLogin(activityAction);
	}

	public DetailBottomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The context must be an ArticleDetailActivity, or this cast throws ClassCastException.
		detailActivity = (ArticleDetailActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_detail_bottom_bar, this);

		View btn = findViewById(R.id.addFavoriteButton);
		btn.setOnClickListener(new AddFavoriteClickListener(this));

		btn = findViewById(R.id.commentButton);
		btn.setOnClickListener(new CommentClickListener(this));

		btn = findViewById(R.id.shareButton);
		btn.setOnClickListener(new ShareClickListener(this));

		btn = findViewById(R.id.retweetButton);
		btn.setOnClickListener(new RetweetClickListener(this));

		btn = findViewById(R.id.returnButton);
		btn.setOnClickListener(new ReturnClickListener(this));
		// context is assigned after the listeners are set; share reads it only on a click, which
		// comes after construction ends.
		this.context = context;
	}

}
