/*
 * Shows the about screen, wires its image and four link buttons to listeners, and loads the
 * "about" ad page into a WebView. The back key closes the screen with a fade transition.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvidor.reader.GYProtocol.ApiUrls;
import com.fenvidor.reader.R;

public class AboutActivity extends Activity
{
    /**
     * Opens the URL in whichever app handles ACTION_VIEW for it, started from the given activity.
     */
    static void openUrl(AboutActivity activity, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_about);

        ImageView aboutImage = (ImageView)findViewById(R.id.aboutImage);
        // Tapping the image is handled by AboutCloseListener, separately from the back-key
        // handling below.
        aboutImage.setOnClickListener(new AboutCloseListener(this));
        
    	Button linkButton = (Button)this.findViewById(R.id.geeyooWeiboButton);
    	linkButton.setOnClickListener(new GeeyooWeiboLinkListener(this));
    	linkButton = (Button)this.findViewById(R.id.kr36WeiboButton);
    	linkButton.setOnClickListener(new AboutWeiboLinkListener(this));
    	linkButton = (Button)this.findViewById(R.id.kr36HomeButton);
    	linkButton.setOnClickListener(new AboutHomeLinkListener(this));
    	linkButton = (Button)this.findViewById(R.id.geeyooDownloadButton);
    	linkButton.setOnClickListener(new GeeyooDownloadLinkListener(this));
    	
    	WebView webView = (WebView)findViewById(R.id.aboutAdWebview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled before loading so that the ad page's scripts can run; the URL
        // comes from getAdUrl, whose host is fixed.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(ApiUrls.getAdUrl("about").toString());
    	
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed: finish and then overridePendingTransition run in this order so
		// that the fade replaces the default exit animation. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
