/*
 * Posts a comment on the current article as a repost through the user session, filling in the
 * hooks that WeiboActivity calls. initContent picks the article and sets up the two checkboxes,
 * and performSend submits the comment and reports the outcome.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;

public class AddCommentActivity extends WeiboActivity
{
	private Article article;
	private CheckBox retweetBox;
	private CheckBox commentOriginalBox;

	@Override
	protected final void initContent()
	{
		Intent intent = getIntent();
		// The index comes from the "articleIndex" extra into the shared article list held by
		// ApplicationContext; it defaults to 0.
		article = ApplicationContext.instance.getArticleList().getArticleAt(intent.getIntExtra("articleIndex", 0));
		
		retweetBox = (CheckBox)findViewById(R.id.retweet_check_box);
		retweetBox.setVisibility(View.VISIBLE);
		commentOriginalBox = (CheckBox)findViewById(R.id.comment_original_check_box);
		// The comment-on-original option is shown only when the article is a retweet.
		commentOriginalBox.setVisibility(article.isRetweet() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected final Boolean performSend()
	{
		return submitComment();
	}

	@Override
	protected final String getTitleText()
	{
		return getString(R.string.comments);
	}

	private boolean submitComment()
	{
		boolean success = false;
		try
		{
			String text = contentEditText.getText().toString().trim();
			String articleId = article.getArticleId();
			// An empty trimmed text is replaced by a fixed default text. addComment is always true
			// here, while the two checkboxes decide retweet and comment-on-original.
			ApplicationContext.instance.getUserSession().repost(articleId, text.length() > 0 ? text : "转发微博",
					retweetBox.isChecked(), true, commentOriginalBox.isChecked());
			Intent intent = getIntent();
			// The "result" message is put on the launching intent, which is returned as the result
			// data with RESULT_OK before the activity finishes.
			intent.putExtra("result", getString(R.string.comments) + "成功！");
			setResult(RESULT_OK, getIntent());
			finish();
			success = true;
		}
		catch (GYException e)
		{
			// On failure the activity stays open, errorMessage holds the exception's message, and
			// false goes back through performSend.
			errorMessage = e.getMessage();
		}

		return success;
	}
}
