/*
 * Shows the gesture tip layout; tapping the tip goes to GestureHelpCloseListener, and Back closes
 * with the same fade animations used when the base activity opens it.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fenvidor.reader.R;

public class GestureHelpActivity extends Activity {
	
	private View gestureTip;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_gesture_tip);	
		gestureTip = findViewById(R.id.gesture_tip);
		gestureTip.setOnClickListener(new GestureHelpCloseListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			// Placed after finish() so the fade applies to this closing transition.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			processed = true;
		}else{
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
}
