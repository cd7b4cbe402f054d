/*
 * Lists the articles of the current stream and lets the user open one, load more, refresh or post
 * an update. onCreate puts a new ArticleList for the stream into ApplicationContext and starts a
 * LoadTask, which reports back through onStart, onSuccess, onError and onEmpty. The last list row
 * is a load-more row, and the other rows open ArticleDetailActivity, whose returned position
 * reselects that row. The update action needs a login, so it is stored in updateCommand and runs
 * either at once or when LoginActivity returns.
 */
package com.fenvidor.reader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.cache.ArticleList;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * Article list for the current stream; LoadTask reports back through the LoadCallback
 * methods.
 */
public class ArticleListActivity extends GeeyooActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, LoadCallback {

    private ImageButton refreshButton;
    private ImageButton toTopButton;
    private ImageButton updateWeiboButton;
    private ImageButton returnButton;

    private Stream channel;

    private ImageView channelIcon;
    private TextView channelName;

    private ListView articleListView;

    private List<Article> articles;
    private ArticleList loader;
    private ArticleListAdapter adapter;

    /**
     * Action kept across the login round trip; runAfterLogin reads it.
     */
    private PendingAction updateCommand;

    @Override
    public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.article_list);

	adapter = new ArticleListAdapter(this);
	adapter.setActivity(this);

	articleListView = (ListView) findViewById(R.id.ArticleListView);
	articleListView.setOnItemClickListener(this);
	articleListView.setAdapter(adapter);

	channelIcon = (ImageView) findViewById(R.id.ChannelIcon);
	channelName = (TextView) findViewById(R.id.ChannelName);

	// get the specified channel to view.
	channel = ApplicationContext.instance.getCurrentStream();
	channelIcon.setImageDrawable(channel.getThumbnail(this));
	channelName.setText(channel.getName());
	/**
	 * Reload current articles
	 */
	loader = new ArticleList(channel);
	ApplicationContext.instance.setArticleList(loader);

	loadArticles(true);

	toTopButton = (ImageButton) findViewById(R.id.ChannelToTop);
	toTopButton.setOnClickListener(this);
	
	updateWeiboButton = (ImageButton) findViewById(R.id.updateWeiboButton_ListTop);
	// The update button is shown and wired only when the feature flag allows it.
	if (ApplicationContext.instance.getFeatures().isShowNewWeiboButton()) {
	    updateWeiboButton.setVisibility(View.VISIBLE);
	    updateWeiboButton.setOnClickListener(this);
	} else {
	    updateWeiboButton.setVisibility(View.GONE);
	}
	returnButton = (ImageButton) findViewById(R.id.returnButton);
	returnButton.setOnClickListener(this);
	refreshButton = (ImageButton) findViewById(R.id.ArticleListRefresh);
	refreshButton.setOnClickListener(this);
    }

    private void loadArticles(boolean initial) {
	// Both flags get the same value; onStart hides the list for true and shows a load-more
	// indicator for false.
	new LoadTask(initial, initial, this, this).execute();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ArticleListRefresh:
	    loadArticles(true);
	    // Jumps to the top while the reload runs.
	    articleListView.setSelection(0);
	    break;

	case R.id.ChannelToTop:
	    articleListView.setSelection(0);
	    break;

	case R.id.updateWeiboButton_ListTop:
	    // updateCommand must be set before runAfterLogin, which runs it now or after login.
	    this.updateCommand = new WeiboUpdateListAction(this);
	    runAfterLogin();
	    break;
	case R.id.returnButton:
	    finish();
	    break;
	case R.id.ArtilceItemGetMore:
	    loadArticles(false);
	    break;
	}
    }

    /**
     * When not logged in, opens LoginActivity with request 2; its OK result calls this method
     * again, and the stored action runs once the user is logged in.
     */
    private void runAfterLogin() {
	if (!ApplicationContext.instance.isLoggedIn()) {
	    startActivityForResult(new Intent(this, LoginActivity.class), 2);
	} else {
	    updateCommand.onReady();
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	int total = parent.getCount();
	Log.e("ArticleListActivity", "Selected item: " + position + ", item count: " + total);
	// The last row is the load-more row, so selecting it loads more instead of opening an article.
	if(position == total-1){
	    Log.e("ArticleListActivity", "the last item get more selected.");
	    loadArticles(false);
	}else{
	    final Intent intent = new Intent(this, ArticleDetailActivity.class);
	    intent.putExtra("StreamId", channel.getStreamId());
	    // Request code 1 marks the detail screen; onActivityResult uses it to reselect the
	    // returned position.
	    intent.putExtra("Position", position);
	    startActivityForResult(intent, 1);
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (requestCode == 1) {
	    if (resultCode == RESULT_OK) {
		// Rebinds the list, and selects the returned position only if it is still within the
		// loaded articles.
		int position = data.getIntExtra("Position", 0);
		adapter.setArticles(articles);
		adapter.notifyDataSetChanged();
		if (position < articles.size()) {
		    adapter.setSelectedIndex(position);
		    articleListView.setSelection(position);
		}
	    }
	} else if (requestCode == 2 && resultCode == RESULT_OK) {
	    this.runAfterLogin();
	} else if (requestCode == 4 && resultCode == RESULT_OK) {
	    String result = data.getStringExtra("result");
	    Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	} else
	    super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void exit() {
	finish();
    }

    @Override
    public final void onStart(boolean initial) {
	if(initial){
	    articleListView.setVisibility(View.GONE);
	}else
	    adapter.showLoadMoreIndicator();
    }

    @Override
    public final void onSuccess(boolean extend) {
	if(!extend)
	    adapter.hideLoadMoreIndicator();
	articles = loader.getArticles();
	adapter.setArticles(articles);
	// With more than 12 articles the list selects the twelfth from the end, so 30 articles select
	// index 18; otherwise it goes to the top when the list is not empty.
	if (articles.size() > 12) {
	    adapter.setSelectedIndex(articles.size() - 12);
	}
	adapter.notifyDataSetChanged();
	if (articles.size() > 12) {
	    articleListView.setSelection(articles.size() - 12);
	} else if (articles.size() > 0) {
	    articleListView.setSelection(0);
	}
	articleListView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(String message, boolean initial) {
	this.showLoadError(message);
	// A failed initial load clears the list; a failed extra load only removes the load-more
	// indicator.
	if(initial){
	    adapter.setArticles(new ArrayList<Article>());
	    adapter.notifyDataSetChanged();
	}else
	    adapter.hideLoadMoreIndicator();
	articleListView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEmpty(boolean extend) {
	if(!extend)
	    adapter.hideLoadMoreIndicator();
	// An empty result is reported through the same error dialog, with the no-articles message.
	this.showLoadError(this.getResources().getString(R.string.no_articles));
	articleListView.setVisibility(View.VISIBLE);
    }
    
    private void showLoadError(String message){
	new AlertDialog.Builder(this).setTitle(R.string.load_articles_failed_dialog_title)
	.setMessage(message)
	.setNegativeButton(R.string.common_dialog_ok_button, null).create().show();
    }
}
