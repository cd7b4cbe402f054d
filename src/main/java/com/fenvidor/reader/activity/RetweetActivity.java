/*
 * Retweet form built on WeiboActivity. initContent loads the article at the intent's articleIndex
 * from the shared article list, pre-fills the text or sets a hint, and shows the checkboxes.
 * performSend reposts through the user session. On success it returns RESULT_OK with a result
 * message in the intent and finishes; on a GYException it stores the message in errorMessage and
 * returns false.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;

public class RetweetActivity extends WeiboActivity {
	
	private Article article;
	private CheckBox originalCheckBox;
	private CheckBox commentCheckBox;
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.retweet_weibo);
	}

	@Override
	protected final int getMinLength() {
		// A zero minimum lets empty text be sent; doRetweet then substitutes the same string used
		// as the hint.
		return 0;
	}
	
	@Override
	protected final void initContent() {
		Intent intent = getIntent();
		article = ApplicationContext.instance.getArticleList().getArticleAt(intent.getIntExtra("articleIndex", 0));
		sendButton.setEnabled(true);
		
		contentEditText = (EditText)findViewById(R.id.content_edit_text);
		
		// For a retweet the original is kept as //@sharer:content, and the cursor is placed at the
		// start so new text goes before it.
		if (article.isRetweet()) {
			contentEditText.setText(String.format("//@%s:%s", article.getSharedBy(), article.getTwitterContent()));
		} else {
			contentEditText.setHint("转发微博");
		}
		
		contentEditText.setSelection(0,0);
		
		commentCheckBox = (CheckBox)findViewById(R.id.comment_check_box);
		commentCheckBox.setVisibility(View.VISIBLE);
		commentCheckBox.setChecked(true);
	
		originalCheckBox = (CheckBox)findViewById(R.id.comment_original_check_box);
		// The original checkbox is shown only for retweets but is checked either way, and its
		// state is passed to repost every time.
		originalCheckBox.setVisibility(article.isRetweet() ? View.VISIBLE : View.GONE);
		originalCheckBox.setChecked(true);
	}
	
	@Override
	protected final Boolean performSend(){
		return doRetweet();
	}
	
	private Boolean doRetweet() {
		Boolean success = false;
		try{
			String content = contentEditText.getText().toString().trim();
			// Blank or whitespace-only text is replaced by the hint string before sending.
			ApplicationContext.instance.getUserSession().repost(
				article.getArticleId(), 
				content.length() > 0 ? content : "转发微博", true,
				commentCheckBox.isChecked(), originalCheckBox.isChecked());
			getIntent().putExtra("result", getString(R.string.retweet_weibo) + "成功！");
			setResult(RESULT_OK, getIntent());
			finish();
			success = true;
		} catch(GYException ex){
			errorMessage = ex.getMessage();
		}
		return success;
	}

}
