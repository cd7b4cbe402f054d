/*
 * Tabs are registered in onCreate through createTab and addTab, each stream tab hosting
 * StreamListActivity for its stream id. PivotActivity.onPostCreate then turns the registered tabs
 * into buttons and pages. After that, this class's onPostCreate adds a placeholder tab when no
 * button was built and hides the tab bar when there is at most one. Back opens dialog 9 from
 * DialogFactory instead of leaving.
 */
package com.fenvidor.reader.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.entity.StreamSchema;

import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Home pivot with one tab per stream from the stream schema, plus an optional Weibo tab.
 */
public class HomeActivity extends PivotActivity {

	@InjectView(R.id.infoButton)
	private ImageButton infoButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pivot_view);		
		infoButton.setOnClickListener(new AboutClickListener(this));
		
		StreamSchema schema = ApplicationContext.getStreamSchema();
		List<HomeMenuItem> items = new LinkedList<HomeMenuItem>();
		for (Stream stream : schema.getStreams()){
			HomeMenuItem menuItem = new HomeMenuItem(this);
			menuItem.subtitle = stream.getName();			
			menuItem.icon = stream.getIcon(this);
			// The stream id doubles as the tab key: addTab keys tabs by title, so two streams with
			// the same id collapse into one tab that keeps the first position and the last item.
			menuItem.title = stream.getStreamId();
			menuItem.intent = new Intent(this, StreamListActivity.class).putExtra("streamId", stream.getStreamId());
			items.add(menuItem);
		}

		// The Weibo tab is added only when at least one stream exists, which also keeps index 1
		// valid for the insert below.
		if (!items.isEmpty() && ApplicationContext.instance.getFeatures().isShowWeiboTab()){
			String streamId = getResources().getString(R.string.WeiboAccount);
			HomeMenuItem menuItem = new HomeMenuItem(this);
			menuItem.subtitle = streamId;
			// A Stream with the account string as both constructor arguments is built only to get
			// an icon.
			Stream stream = new Stream(streamId, streamId);
			menuItem.icon = stream.getIcon(this);
			menuItem.title = stream.getStreamId();
			menuItem.intent = new Intent(this, WeiboHomeActivity.class);
			
			// Index 1 puts it after the first stream tab; streams A, B become A, Weibo, B.
			items.add(1, menuItem);
		}
		
		for (HomeMenuItem mi : items){
			PivotItem pi = createTab(mi.title);
			
			Drawable icon = mi.icon;
			pi.tab = new ContentItem(icon);
			pi.tab.host = pi;
			
			pi.page = new IntentTabContent(mi.intent);
			pi.page.host = pi;
			
			addTab(pi);
		}
		
		UpdateChecker.checkOnStart(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The count reflects the buttons built by PivotActivity.onPostCreate from the tabs added
		// in onCreate.
		if (super.getTabGroup().getChildCount() == 0){
			PivotItem pi = createTab("EMPTY_TAB");
			
			pi.tab = new ContentItem("EMPTY");
			pi.tab.host = pi;
			
			pi.page = new HomeViewFactory(this);
			pi.page.host = pi;
			
			addTab(pi);

		}
		
		// With a single tab or none, the tab strip is hidden.
		if (super.getTabGroup().getChildCount() <= 1){
			super.getTabGroup().setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialog(this, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back is consumed and shows dialog 9, built by DialogFactory through onCreateDialog.
			showDialog(9);			
			processed = true;
		}else{
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

}
