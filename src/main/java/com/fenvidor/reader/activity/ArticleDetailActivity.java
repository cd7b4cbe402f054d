/*
 * Shows one article at a time in an ArticleFlipper, with a top bar holding the channel icon and
 * name, the web-page and new-post buttons, and a comment toggle. The flipper owns paging and calls
 * back into refreshItemView after each change. This activity owns the top bar, the full-screen
 * state and the login-then-act flow. Actions that need a logged-in user go through runAfterLogin,
 * which keeps them in pendingAction until LoginActivity returns. On exit the current position is
 * sent back to the caller.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.util.BitmapUtil;

import dalvik.system.VMRuntime;

/**
 * 文章详情页面，可横向翻阅文章
 */
public class ArticleDetailActivity extends GeeyooActivity
{
	/**
	 * Package-visible; openWebpage reads the current article through it.
	 */
	ArticleFlipper flipper;
	private View topBar;

	private ImageButton browseWebButton;
	private ToggleButton commentToggle;
	private Intent intent;

	/**
	 * The action to run once the user is logged in; it stays set across the login round trip so
	 * that onActivityResult can resume it.
	 */
	PendingAction pendingAction;
	/**
	 * Static, so once the tip has been shown, or found recorded in preferences, later instances in
	 * the same process skip the preference read.
	 */
	private static boolean gestureTipShown = false;

	static void openWebpage(ArticleDetailActivity activity)
	{
		try
		{
			String url = activity.flipper.getCurrentArticle().getWebpageUrl();
			// Null URLs and URLs of five characters or fewer are ignored; any exception from the
			// lookup or from starting the viewer is only printed.
			if (url != null && url.length() > 5)
			{
				System.err.println("Url: " + url);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static void startPendingAction(ArticleDetailActivity activity)
	{
		// Replaces any earlier pending action before the login check runs.
		activity.pendingAction = new WeiboUpdateBarAction(activity);
		activity.runAfterLogin(activity.pendingAction);
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    	// Sets the Dalvik minimum heap to 16 MB (16 * 1024 * 1024 = 16777216 bytes) and the target
    	// utilization to 0.75 before the layout is inflated.
    	VMRuntime.getRuntime().setMinimumHeapSize(16 * 1024 * 1024);
    	VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

        setContentView(R.layout.article_detail);
        
        intent = getIntent();
        // "Position" is the article index in the shared list, or 0 if the caller sent none.
        int position = intent.getIntExtra("Position", 0);
        topBar = findViewById(R.id.ArticleDetailTopBar);
        browseWebButton = (ImageButton)findViewById(R.id.ArticleBrowseWeb);
        browseWebButton.setOnClickListener(new BrowseWebClickListener(this));
        
        ImageButton updateWeiboButton = (ImageButton)findViewById(R.id.updateWeiboButton);

        // The new-post button is shown and wired only when the feature flag allows it; otherwise
        // GONE removes it from the layout.
        if (ApplicationContext.instance.getFeatures().isShowNewWeiboButton())
        {
    		updateWeiboButton.setVisibility(View.VISIBLE);
        	updateWeiboButton.setOnClickListener(new UpdateWeiboClickListener(this));
        }
        else
        {
        	updateWeiboButton.setVisibility(View.GONE);
        }
        
        DetailCheckedListener checkedListener = new DetailCheckedListener(this);
        commentToggle = (ToggleButton)findViewById(R.id.commentToggleButton);
        commentToggle.setOnCheckedChangeListener(checkedListener);
        
        Stream currentChannel = ApplicationContext.instance.getCurrentStream();
        ((ImageView)findViewById(R.id.ChannelIcon)).setImageDrawable(currentChannel.getThumbnail(this));
        ((TextView)findViewById(R.id.ChannelName)).setText(currentChannel.getName());

        flipper = (ArticleFlipper)findViewById(R.id.ArticleFlipper);
        // Must run before updateBrowseButton, which reads the flipper's current article.
        flipper.setPosition(position);

        updateBrowseButton();
        
        //显示手势提示
        if (!gestureTipShown)
        {
        	// The "GestureDisplayed" preference records across launches whether the tip was shown;
        	// the tip fades in and out once, and the flag is written at that point.
        	gestureTipShown = ApplicationContext.getDefaultPreferences().getBoolean("GestureDisplayed", false);
        	
        	if (!gestureTipShown)
        	{
	            View gestureTip = findViewById(R.id.articleGestureTip);
	            
	            gestureTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_out));
	            ApplicationContext.getDefaultPreferences().edit().putBoolean("GestureDisplayed", true).commit();
        	}
        }
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
		// Tap handling is turned back on every time the activity resumes, whatever turned it off
		// before.
		flipper.enableGestures();
	}

    @Override
    protected final void exit()
    {
        // The caller receives the index of the article shown when leaving, under the same
        // "Position" key it sent.
        setResult(RESULT_OK, intent.putExtra("Position", flipper.getPosition()));
        finish();
    }
    
    /**
     * 如果没有登录则登录并在登录成功后调用结果
     * @param action
     */
    public final void runAfterLogin(PendingAction action)
    {
    	// Stored first so that, when login is needed, the same action can be resumed from
    	// onActivityResult.
    	pendingAction = action;
        if (!ApplicationContext.instance.isLoggedIn())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 2 marks the login round trip. If login does not come back with
            // RESULT_OK, the action is never run.
            startActivityForResult(intent, 2);
        }
        else
        	pendingAction.onReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Request code 4 carries a "result" message, shown as a long toast; data must not be null
    	// in this case.
    	if (requestCode == 4 && resultCode == RESULT_OK)
    	{
    		Toast.makeText(this, data.getStringExtra("result"), Toast.LENGTH_LONG).show();
    	}
    	else if (requestCode == 2 && resultCode == RESULT_OK)
    	{ 
    		// Calls runAfterLogin again rather than onReady directly, so the logged-in check is
    		// repeated before the action runs.
    		runAfterLogin(pendingAction);
    	}
    	else
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Needs the menu built by the superclass to contain gestureHelp; this screen makes it
		// visible.
		menu.findItem(R.id.gestureHelp).setVisible(true);
		return true;
	}
    
    private void updateBrowseButton()
    {
        // Hidden first so that a previous article's state never carries over; it is shown only
        // when BitmapUtil.isValidLength accepts the current article's webpage URL.
        browseWebButton.setVisibility(View.GONE);
        
        if (BitmapUtil.isValidLength(flipper.getCurrentArticle().getWebpageUrl()))
        {
        	browseWebButton.setVisibility(View.VISIBLE);
        }
    }
    
    public final int getCurrentPosition()
    {
        return flipper.getPosition();
    }
    
    public final Article getCurrentArticle()
    {
    	return flipper.getCurrentArticle();
    }
    
    public final void toggleFullscreen()
    {
        // The top bar's visibility is the only record of full-screen state: a visible bar means
        // the window is not in full screen.
        if (topBar.getVisibility() == View.VISIBLE)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
        }
        else
        {
            topBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    public final void refreshItemView(View view, boolean newArticle)
    {
        ArticleContentPanel panel = (ArticleContentPanel)view.getTag();
        
        int topOffset = 0;
        
        // While the top bar shows, the content is pushed down by 50 dp (for example, 75 px at
        // density 1.5); in full screen the margin is 0.
        if (topBar.getVisibility() != View.GONE)
            topOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
        
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)panel.twitterContainer.getLayoutParams();
        layout.setMargins(0, topOffset, 0, 0);
        panel.twitterContainer.setLayoutParams(layout);
        
        // Only a page change resets the panel layout, the browse button and the comment toggle; a
        // full-screen toggle passes false and changes only the margin.
        if (newArticle)
        {
        	panel.updateLayout();
            updateBrowseButton();
            commentToggle.setChecked(false);
        }
    }
}
