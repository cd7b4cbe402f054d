/*
 * Supplies the view for one tab. When an intent is given, the tab's activity is started through
 * the pivot activity's local activity manager under the tab id, and its window's decor view is
 * returned. Otherwise the view is looked up by id.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;

public final class IntentTabContent extends TabContent {
    private int viewId;
    Intent intent;

    public IntentTabContent(Intent intent) {
        this.intent = intent;
        this.viewId = -1;
    }

    @Override
    public final View createView(String id) {
        if (intent != null) {
            // FLAG_ACTIVITY_SINGLE_TOP is added to the intent before starting, and host must
            // already be set or this line fails.
            Window wnd = this.host.pivotActivity.getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            View view = wnd.getDecorView();
            view.invalidate();
            return view;
        } else if (viewId != -1) {
            return this.host.pivotActivity.findViewById(this.viewId);
        } else {
            return null;
        }
    }
}
