/*
 * Supplies icons from bundled drawable resources, chosen by stream name from two static tables,
 * one for large icons and one for small. The name is the only instance state and the only value
 * written to a Parcel; CREATOR rebuilds the provider through the package-private Parcel
 * constructor. Each load looks the name up, falls back to a default chosen by the name's prefix,
 * and sizes the Drawable to the bounds declared in IconProvider.
 */
package com.fenvidor.reader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.reader.R;

import java.util.HashMap;
import java.util.Map;

/*
 * IconProvider for resources
 */
public class LocalStreamIconProvider implements IconProvider {
    
    /**
     * Both tables hold the same 22 names. The 19 category names map to the same drawable in each,
     * while the last three differ between large and small icons.
     */
    private static Map<String, Integer> largeIcons = new HashMap<String, Integer>();
    
    private static Map<String, Integer> smallIcons = new HashMap<String, Integer>();
    
    private String name;
    
    static {
        largeIcons.put("极·美图", R.drawable.gee_pic);
        largeIcons.put("极·搞笑", R.drawable.gee_fun);
        largeIcons.put("极·八卦", R.drawable.gee_gossip);
        largeIcons.put("极·互联", R.drawable.gee_net);
        largeIcons.put("极·数码", R.drawable.gee_digit);
        largeIcons.put("极·美食", R.drawable.gee_food);
        largeIcons.put("极·音乐", R.drawable.gee_music);
        largeIcons.put("极·旅游", R.drawable.gee_trip);
        largeIcons.put("极·剧场", R.drawable.gee_tv);
        largeIcons.put("极·时尚", R.drawable.gee_fashion);
        largeIcons.put("极·家居", R.drawable.gee_home);
        largeIcons.put("极·热点", R.drawable.gee_hot);
        largeIcons.put("极·创意", R.drawable.gee_inspir);
        largeIcons.put("极·游戏", R.drawable.gee_game);
        largeIcons.put("极·体育", R.drawable.gee_sport);
        largeIcons.put("极·电影", R.drawable.gee_film);
        largeIcons.put("极·宠物", R.drawable.gee_pet);
        largeIcons.put("极·创业", R.drawable.gee_startup);
        largeIcons.put("极·财经", R.drawable.gee_econ);
        
        largeIcons.put("极·频道", R.drawable.channel_tab_background);
        largeIcons.put("极·杂志", R.drawable.magazine_tab_background);
        largeIcons.put("新浪微博", R.drawable.weibo_tab_background);
    }
    
    static {
        smallIcons.put("极·美图", R.drawable.gee_pic);
        smallIcons.put("极·搞笑", R.drawable.gee_fun);
        smallIcons.put("极·八卦", R.drawable.gee_gossip);
        smallIcons.put("极·互联", R.drawable.gee_net);
        smallIcons.put("极·数码", R.drawable.gee_digit);
        smallIcons.put("极·美食", R.drawable.gee_food);
        smallIcons.put("极·旅游", R.drawable.gee_trip);
        smallIcons.put("极·剧场", R.drawable.gee_tv);
        smallIcons.put("极·时尚", R.drawable.gee_fashion);
        smallIcons.put("极·家居", R.drawable.gee_home);
        smallIcons.put("极·热点", R.drawable.gee_hot);
        smallIcons.put("极·创意", R.drawable.gee_inspir);
        smallIcons.put("极·游戏", R.drawable.gee_game);
        smallIcons.put("极·体育", R.drawable.gee_sport);
        smallIcons.put("极·电影", R.drawable.gee_film);
        smallIcons.put("极·宠物", R.drawable.gee_pet);
        smallIcons.put("极·创业", R.drawable.gee_startup);
        smallIcons.put("极·财经", R.drawable.gee_econ);
        smallIcons.put("极·音乐", R.drawable.gee_music);
        
        smallIcons.put("极·频道", R.drawable.channel_default);
        smallIcons.put("极·杂志", R.drawable.magazine_default);
        smallIcons.put("新浪微博", R.drawable.gee_weibo_tb);
    }
    
    LocalStreamIconProvider(Parcel parcel) {
        // Reads the one string written by writeToParcel; the read and the write must stay in the
        // same order.
        this.name = parcel.readString();
    }

    public LocalStreamIconProvider(String name) {
        this.name = name;
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
    
    @Override
    public final Drawable loadLargeIcon(Context context) {
        // Any name missing from the table falls back to defaultIconResId. The bounds fix the drawn
        // size whatever the resource's own size.
        Drawable icon = context.getResources().getDrawable(
                (largeIcons.get(name) != null ? largeIcons.get(name) : defaultIconResId()));
        icon.setBounds(0, 0, largeIconWidth, largeIconHeight);
        return icon;
    }

    @Override
    public final Drawable loadSmallIcon(Context context) {
        Drawable icon = context.getResources().getDrawable(
                smallIcons.get(name) != null ? smallIcons.get(name) : defaultIconResId());
        icon.setBounds(0, 0, smallIconWidth, smallIconHeight);
        return icon;
    }
    
    private Integer defaultIconResId() {
        // Names with the 极· prefix but no table entry get the channel default; all other unknown
        // names get the magazine default.
        return name.startsWith("极·") ?
                R.drawable.channel_default : R.drawable.magazine_default;
    }
    
    /**
     * Android looks up this static field by name to recreate providers from a Parcel.
     */
    public static final Parcelable.Creator<LocalStreamIconProvider> CREATOR
            = new LocalStreamIconProviderCreator();

}
