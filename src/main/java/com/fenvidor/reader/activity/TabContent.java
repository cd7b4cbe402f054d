/*
 * Base for tab bodies: subclasses build a tab's view from its id through the host item.
 */
package com.fenvidor.reader.activity;

import android.view.View;

public abstract class TabContent {
    PivotItem host;
    
    public abstract View createView(String id);
}
