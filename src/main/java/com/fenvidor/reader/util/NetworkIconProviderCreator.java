/*
 * Parcelable.Creator for NetworkIconProvider: createFromParcel passes the parcel to the
 * package-private constructor, which reads back the URL, and newArray returns a typed array.
 */
package com.fenvidor.reader.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络图标加载器的创建工厂
 *
 */
final class NetworkIconProviderCreator implements Parcelable.Creator {
    
    /** 
     * 创建实例
     * @param in Parcel对象
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        return new NetworkIconProvider(in);
    }

    /**
     * 建立新的实例
     * @param size 数量
     */
    @Override
    public final Object[] newArray(int size) {
        return new NetworkIconProvider[size];
    }
}
