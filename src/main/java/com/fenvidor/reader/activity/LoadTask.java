/*
 * Loads more articles into the application-wide ArticleList on a background thread and reports the
 * outcome to a LoadCallback on the UI thread. onPreExecute shows dialog 1 when asked, resets the
 * list for a forced reload and calls onStart. onPostExecute removes that dialog and calls exactly
 * one of onSuccess, onError or onEmpty.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.cache.ArticleList;

/**
 * LoadTask
 * 异步线程，加载文章列表到全局的ArticleList对象中
 */
public final class LoadTask extends AsyncTask<Void, Integer, LoadResult> {
	private boolean forceReload;
	private boolean showProgress;
	private LoadCallback callback;
	private ArticleList dataSource;
	private GeeyooActivity activity;

	public LoadTask(boolean forceLoad, boolean showProgress, LoadCallback callback, GeeyooActivity activity) {
		this.forceReload = forceLoad;
		this.showProgress = showProgress;
		this.callback = callback;
		this.activity = activity;
		dataSource = ApplicationContext.instance.getArticleList();
	}

	@Override
	protected final void onPreExecute() {
		if(showProgress) activity.showDialog(1);
		if (forceReload) dataSource.reset();
		callback.onStart(forceReload);
	}

	@Override
	protected final LoadResult doInBackground(Void... arg0) {
		return load();
	}

	@Override
	protected final void onPostExecute(LoadResult result) {
		if(showProgress) activity.removeDialog(1);
		if (result.status == LoadStatus.SUCCEED) {
			callback.onSuccess(forceReload);
		} else if (result.status == LoadStatus.FAILED) {
			callback.onError(result.message, forceReload);
		} else {
			callback.onEmpty(forceReload);
		}
	}

	/**
	 * 在异步线程中加载更多文章
	 */
	private LoadResult load() {
		LoadResult result;
		try {
			int count = dataSource.loadMore();
			// A load that adds zero articles counts as empty, not failed; any exception becomes a
			// failure carrying its message.
			result = count > 0 ? LoadResult.succeeded : LoadResult.noArticle;
		} catch (Exception e) {
			result = LoadResult.failure.withMessage(e.getMessage());
		}
		return result;
	}

}
