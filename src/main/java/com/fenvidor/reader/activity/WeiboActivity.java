/*
 * Base compose screen with a text box, a remaining-count label, and send and cancel buttons;
 * subclasses supply the title, the initial content and the send action. Every text change recounts
 * the length and enables send only while the count is in the allowed range.
 */
package com.fenvidor.reader.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.reader.R;

/**
 * WeiboActivity
 * 抽象类：编写微博内容的视图的基类
 */
public abstract class WeiboActivity extends GeeyooActivity {
	protected Button sendButton;
	protected EditText contentEditText;
	protected String errorMessage;
	TextView wordCountView;

	/**
	 * 统计输入文本的字数并回显剩余字数，不允许发送字数不够或太多的微博
	 */
	final void updateWordCount() {
		String text = contentEditText.getText().toString().trim();
		float units = 0;
		// ASCII characters count as half a unit and all others as one, rounded up; for example
		// "abé" gives 0.5+0.5+1=2, so 138 remain, and "abc" gives 1.5, which rounds up to 2.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 128) {
				units += 0.5;
			} else {
				units += 1;
			}
		}
		int wordCount = (int) Math.ceil(units);
		int leftLength = 140 - wordCount;
		wordCountView.setText(String.valueOf(leftLength));

		// A negative remainder turns the counter red; send is disabled below getMinLength() or
		// above 140 units.
		if (leftLength < 0) {
			wordCountView.setTextColor(Color.RED);
		} else {
			wordCountView.setTextColor(Color.WHITE);
		}
		if (wordCount < getMinLength() || wordCount > 140) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
	}

	/**
	 * 视图控制器加载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_weibo);
		sendButton = (Button)findViewById(R.id.send_button);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getTitleText());
		Button cancel = (Button) findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new WeiboCancelClickListener(this));

		/**
		 * 发送BUTTON
		 */
		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(new WeiboSendClickListener(this));

		/**
		 * 编写微博的CONTAINER
		 */
		contentEditText = (EditText) findViewById(R.id.content_edit_text);
		contentEditText.addTextChangedListener(new WeiboTextWatcher(this));

		wordCountView = (TextView) findViewById(R.id.word_count_text_view);

		// Called last, after every view is wired, so text that subclasses set here already
		// triggers a count with wordCountView in place.
		initContent();
	}

	protected abstract String getTitleText();

	protected abstract void initContent();

	/**
	 * 最小长度
	 */
	protected int getMinLength() {
		return 1;
	}

	protected Boolean performSend() {
		return false;
	}

}
