package com.fenvidor.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.reader.ApplicationContext;

/**
 * Supplies icons fetched by URL: each load asks a new ImageCache for a bitmap, wraps it in a
 * BitmapDrawable and sizes it to the IconProvider bounds. The URL is the only state and the only
 * value parcelled, so writeToParcel and the Parcel constructor must agree on that single string.
 */
public class NetworkIconProvider implements IconProvider {
    
    private String url;
    
    public NetworkIconProvider(String url) {
        this.url = url;
    }
    
    NetworkIconProvider(Parcel parcel) {
        this.url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    @Override
    public final Drawable loadLargeIcon(Context context) {
        // The Drawable takes its resources from ApplicationContext.instance rather than from the
        // passed context. The 32 and 25 in the two loaders match the numbers passed to toPx for
        // the bounds.
        Bitmap bitmap = new ImageCache().loadBitmap(url, 32, 0);
        Drawable icon = new BitmapDrawable(ApplicationContext.instance.getResources(), bitmap);
        icon.setBounds(0, 0, largeIconWidth, largeIconHeight);
        return icon;
    }

    @Override
    public final Drawable loadSmallIcon(Context context) {
        Bitmap bitmap = new ImageCache().loadBitmap(url, 25, 0);
        Drawable icon = new BitmapDrawable(ApplicationContext.instance.getResources(), bitmap);
        icon.setBounds(0, 0, smallIconWidth, smallIconHeight);
        return icon;
    }
    
    public static final Parcelable.Creator<NetworkIconProvider> CREATOR = new NetworkIconProviderCreator();
}
