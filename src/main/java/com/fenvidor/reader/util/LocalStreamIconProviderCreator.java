/*
 * Parcelable.Creator for LocalStreamIconProvider: createFromParcel hands the parcel to the
 * provider's package-private constructor, and newArray returns a typed array of the requested
 * size.
 */
package com.fenvidor.reader.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地图标加载器的创建工厂
 *
 */
final class LocalStreamIconProviderCreator implements Parcelable.Creator {
    
    /** 
     * 创建实例
     * @param parcel Parcel对象
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LocalStreamIconProvider(parcel);
    }

    /**
     * 建立新的实例
     * @param size 数量
     */
    @Override
    public final Object[] newArray(int size) {
        return new LocalStreamIconProvider[size];
    }
}
