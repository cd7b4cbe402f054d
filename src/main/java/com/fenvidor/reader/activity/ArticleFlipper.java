/*
 * Pages through the shared article list with three reusable content views arranged as a ring
 * holding the current, next and previous articles. viewIndex is the displayed child among the
 * three and currentIndex is the article position; each swipe moves both and rebinds the view on
 * the far side. Reaching the last article starts a LoadTask, and the LoadCallback methods refresh
 * the list, bind the newly available next article and report failures. The context must be an
 * ArticleDetailActivity, which gets refreshItemView calls after each move.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.cache.ArticleList;
import com.fenvidor.reader.entity.Article;

import java.util.List;

public class ArticleFlipper extends ViewFlipper implements View.OnLongClickListener, LoadCallback
{
	ArticleDetailActivity activity;
	
	private List<Article> articles;
	/**
	 * Cached size of articles, set in the constructor and refreshed only in onSuccess.
	 */
	int articleCount;
	/**
	 * Set when a load starts from the last article; onSuccess binds the next article only while
	 * this is set, then clears it.
	 */
	boolean pendingLoad;
	
	/**
	 * Index of the displayed child, 0 to 2, kept in step with ViewFlipper's own child index on
	 * each showNext or showPrevious.
	 */
	int viewIndex;
	int currentIndex;
	
    /**
     * True when the load was triggered by paging to the end; only then do errors and empty results
     * open a dialog.
     */
    boolean loadingMore;
    
	/**
	 * The three views in ring order: the child after viewIndex holds the next article and the
	 * child before it holds the previous one.
	 */
	View[] itemViews = new View[3];
	
	private ArticleList articleManager;
	private GestureDetector gestureDetector;
	private ArticleFlipperGestureListener gestureListener;

	static void showNextArticle(ArticleFlipper flipper)
	{
		flipper.setInAnimation(flipper.activity, R.anim.push_right_in);
		flipper.setOutAnimation(flipper.activity, R.anim.push_left_out);

		// For example, with viewIndex 2 and currentIndex 5 of 10, the move shows child 0 for
		// article 6 and rebinds child 1 to article 7. On the last article nothing moves.
		if (flipper.currentIndex < flipper.articleCount - 1)
		{
			flipper.viewIndex = (flipper.viewIndex + 1) % 3;
			flipper.currentIndex++;
			flipper.showNext();

			if (flipper.currentIndex < flipper.articleCount - 1)
			{
				flipper.bindItem((flipper.viewIndex + 1) % 3, flipper.currentIndex + 1);
			}

			flipper.activity.refreshItemView(flipper.itemViews[flipper.viewIndex], true);
		}

		// Arriving at, or staying on, the last article starts a load for more, with loadingMore
		// set so that failures are shown to the user.
		if (flipper.currentIndex == flipper.articleCount - 1)
		{
			flipper.loadingMore = true;
			new LoadTask(false, flipper.loadingMore, flipper, flipper.activity).execute();
			flipper.pendingLoad = true;
		}
	}

	static void showPreviousArticle(ArticleFlipper flipper)
	{
		flipper.setInAnimation(flipper.activity, R.anim.push_left_in);
		flipper.setOutAnimation(flipper.activity, R.anim.push_right_out);

		if (flipper.currentIndex - 1 >= 0)
		{
			// Adding 3 before the modulo keeps the result non-negative, so 0 becomes 2 rather than
			// -1.
			flipper.viewIndex = (flipper.viewIndex - 1 + 3) % 3;
			flipper.currentIndex--;
			flipper.showPrevious();

			// At article 0 there is no previous article, so the ring slot before it is left as it
			// is.
			if (flipper.currentIndex > 0)
			{
				flipper.bindItem((flipper.viewIndex - 1 + 3) % 3, flipper.currentIndex - 1);
			}

			flipper.activity.refreshItemView(flipper.itemViews[flipper.viewIndex], true);
		}
	}

	static boolean toggleFullscreen(ArticleFlipper flipper)
	{
		flipper.activity.toggleFullscreen();
		// Passes false because the article did not change; only the top margin is recomputed.
		flipper.activity.refreshItemView(flipper.itemViews[flipper.viewIndex], false);
		return true;
	}

	public ArticleFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The cast requires the flipper to be inflated inside an ArticleDetailActivity.
		activity = (ArticleDetailActivity)context;
		articleManager = ApplicationContext.instance.getArticleList(); 
		articles = articleManager.getArticles();
		// The count is a snapshot; later loads update it through onSuccess.
		articleCount = articles.size();

		gestureListener = new ArticleFlipperGestureListener(this);
		gestureListener.setTapEnabled(true);
		// Both touch entry points below feed this one detector, whose listener is given this
		// flipper.
		this.gestureDetector = new GestureDetector(gestureListener);

		LayoutInflater inflater = LayoutInflater.from(activity);
        
        // Adds the three views as children 0, 1 and 2, each tagged with its ArticleContentPanel so
        // that later code can get the panel back from the view.
        for(int i = 0; i< itemViews.length; i++)
        {
	        //initialize all the views
	        if (i < 3)
	        {
		        itemViews[i] = inflater.inflate(R.layout.article_detail_content, null);
		        ArticleContentPanel itemPanel = new ArticleContentPanel(itemViews[i]);

		        itemPanel.setFlipper(this);
		        itemViews[i].setTag(itemPanel);
	        }
	        
	        this.addView(itemViews[i]);
        }
		
		pendingLoad = false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		// Returning false lets children such as the scroll view keep receiving the events while
		// the detector still sees them.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event); 
		// Returning true keeps the rest of the gesture coming here once no child has taken it.
		return true;
	}
	
	public final void setPosition(int position)
	{
		// Cleared so that a load started here, by landing on the last article, does not produce
		// dialogs.
		loadingMore = false;
    	currentIndex = position;
    	// Binds child 0 to the article, child 1 to the next and child 2 to the previous. This
    	// matches the ring only while viewIndex is 0, as on a freshly created flipper.
    	bindItem(0, position);
    	
        if (position < articleCount - 1)
        {
        	bindItem(1, position + 1);
        }
        
        if (position > 0)
        {
        	bindItem(2, position - 1);
        }
	}

    private void bindItem(int viewIndex, int position)
    {
    	ArticleContentPanel itemPanel = (ArticleContentPanel)itemViews[viewIndex].getTag();
        // position must be inside articles. The scroll view is reset to the top so that a reused
        // view does not keep the old scroll offset.
        itemPanel.showArticle(articles.get(position));
        itemPanel.scrollView.fullScroll(ScrollView.FOCUS_UP);
        itemPanel.contentImage.setOnLongClickListener(this);
        itemPanel.originalImage.setOnLongClickListener(this);
        
        // Binding the last article starts a load at once, passing the current loadingMore flag to
        // the task.
        if (position == articleCount - 1)
        {
        	new LoadTask(false, loadingMore, this, activity).execute();
        	pendingLoad = true;
        }
    }
    
    public final void bindCurrentView()
    {
        ArticleContentPanel itemPanel = (ArticleContentPanel)itemViews[viewIndex].getTag();
        itemPanel.loadComments(activity);
    }
    
    public final void resetCurrentView()
    {
        ArticleContentPanel itemPanel = (ArticleContentPanel)itemViews[viewIndex].getTag();
		itemPanel.updateLayout();
    }

    public final int getViewIndex()
    {
    	return viewIndex;
    }
    
	@Override
	public boolean onLongClick(View v)
	{
		// Both image ids open the image browser at the current article, and the long click is
		// always consumed.
		int id = v.getId();
		
		switch (id)
		{
		case R.id.contentImage:
		case R.id.originalImage:
			Intent intent = new Intent(activity, ArticleImageBrowserActivity.class);
			intent.putExtra("Position", currentIndex).putExtra("ViewMode", 0);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
		
		return true;
	}
	
	public final void openImageBrowser(String imageUrl)
	{

		Intent intent = new Intent(activity, ArticleImageBrowserActivity.class);
		// Passes -1 as the position together with the image URL, whereas onLongClick passes the
		// article index.
		intent.putExtra("Position", -1).putExtra("ImgUrl", imageUrl).putExtra("ViewMode", 0);
		activity.startActivity(intent);
	}
	
	public final int getPosition()
	{
		return currentIndex;
	}
	
	public final Article getCurrentArticle()
	{
		return articles.get(currentIndex);
	}

	@Override
	public final void onStart(boolean silent)
	{
		// Only the list reference is refreshed here; articleCount keeps its old value until
		// onSuccess.
		articles = articleManager.getArticles();
	}

	@Override
	public final void onSuccess(boolean silent)
	{
		articles = articleManager.getArticles();
		articleCount = articles.size();

		// For example, with 20 articles viewed at index 19 and a load bringing the total to 40,
		// the ring slot after the current view is bound to article 20 so the next swipe can show
		// it.
		if (currentIndex < articleCount - 1 && pendingLoad)
        {
        	bindItem((viewIndex + 1) % 3, currentIndex + 1);
        }
    	
		pendingLoad = false;
	}

	@Override
	public final void onError(String message, boolean fatal)
	{
		// Failures of loads not started by paging to the end are not shown.
		if (loadingMore)
		{
			showLoadFailedDialog(message);
		}
		
		if (fatal)
		{
			// A fatal error closes the whole detail screen.
			activity.finish();
		}
	}

	@Override
	public final void onEmpty(boolean silent)
	{
		// With loadingMore set, an empty result shows the no_articles text in the same dialog.
		if (loadingMore)
		{
			String message = getResources().getString(R.string.no_articles);
			showLoadFailedDialog(message);
		}
	}
	
	public final void disableGestures()
	{
		// Turns off tap handling in the gesture listener; enableGestures turns it back on.
		gestureListener.setTapEnabled(false);
	}
	
	public final void enableGestures()
	{
		gestureListener.setTapEnabled(true);
	}
	
	public final Activity getActivity()
	{
		return activity;
	}
	
	private void showLoadFailedDialog(String message)
	{
        // A plain dialog whose single OK button only dismisses it.
        new AlertDialog.Builder(activity)
        	.setTitle(R.string.load_articles_failed_dialog_title)
        	.setMessage(message)
        	.setNegativeButton(R.string.common_dialog_ok_button, null)
        	.create()
        	.show();
	}
}
