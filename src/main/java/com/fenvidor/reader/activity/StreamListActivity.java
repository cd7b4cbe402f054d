/*
 * Lists Stream items from a StreamListAdapter built for the injected streamId extra. Tapping an
 * item makes its Stream the application's current stream and opens ArticleListActivity. A
 * RefreshTask refreshes the adapter on every resume, and Back is forwarded to the parent activity.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Stream;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * StreamListActivity
 * 频道视图控制器
 */
public class StreamListActivity extends GeeyooActivity {
	@InjectView(R.id.listView) private ListView listView;
	@InjectExtra("streamId") private String streamId;

	StreamListAdapter adapter;

	/**
	 * 打开列表中指定位置的频道的文章列表
	 */
	void openStream(Context context, int position) {
		Intent intent = new Intent(context, ArticleListActivity.class);
		Stream stream = adapter.getItem(position);
		// The chosen stream travels through the shared ApplicationContext; the intent started
		// below carries no extras.
		ApplicationContext.instance.setCurrentStream(stream);
		context.startActivity(intent);
	}

	/**
	 * 视图控制器加载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stream_list);

		/**
		 * 创建列表适配器
		 */
		adapter = new StreamListAdapter(this, streamId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StreamItemClickListener(this));
	}

	/**
	 * 视图控制器将获得焦点
	 */
	@Override
	public void onResume() {
		super.onResume();
		new RefreshTask(adapter).execute();
	}

	/**
	 * 返回键交给父活动处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret = true;

		// Back goes to the parent activity, and ret stays true, so the event also counts as
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity parent = getParent();
			parent.onKeyDown(keyCode, event);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
