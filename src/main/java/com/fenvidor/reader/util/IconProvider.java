/*
 * Parcelable contract for objects that yield a large or small icon Drawable. The icon sizes, 32
 * and 25 passed through ApplicationContext.toPx, are computed once, when the interface is first
 * initialized.
 */
package com.fenvidor.reader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import com.fenvidor.reader.ApplicationContext;

public interface IconProvider extends Parcelable {
    
    public static final int largeIconWidth = ApplicationContext.toPx(32);

    public static final int largeIconHeight = ApplicationContext.toPx(32);
    
    public static final int smallIconWidth = ApplicationContext.toPx(25);
    
    public static final int smallIconHeight = ApplicationContext.toPx(25);
    
    public Drawable loadLargeIcon(Context context);
    
    public Drawable loadSmallIcon(Context context);
}
