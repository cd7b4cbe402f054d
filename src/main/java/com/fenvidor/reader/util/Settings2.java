/*
 * Caches a few preference flags from the default SharedPreferences in static fields. It answers
 * download and image-loading questions from those flags together with the network state in
 * NetworkBroadcastReceiver. init loads the flags, sets initialized and registers a change
 * listener, and reload rereads them on demand. String helpers read and write arbitrary keys, and
 * getSelectedChannelIds joins per-channel comma-separated id lists.
 */
package com.fenvidor.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.activity.NetworkBroadcastReceiver;
import com.fenvidor.reader.entity.Stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 应用程序设置参数. 
 * 
 */
public final class Settings2 {
    
    public static boolean initialized = false;

    public static String version = "1.1";
    
    private static boolean loggedIn = false;
    
    private static boolean picSetting = false;
    
    private static boolean downloadArticleSetting = false;

    /** SharedPreferences holds its listeners weakly, so this reference keeps it alive. */
    private static PrefChangeListener prefChangeListener = new PrefChangeListener();
    
    private Settings2() { }

    /*
     * 加载设置参数
     */
    public static void init(Context context) {
        // Cached values are loaded before initialized is set. The change listener is added after;
        // it is one listener, so a second init call adds no other.
        loadSettings(PreferenceManager.getDefaultSharedPreferences(context));
        initialized = true;

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        sp.registerOnSharedPreferenceChangeListener(prefChangeListener);
    }

    public static void reload(Context context) {
        loadSettings(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /*
     * 读取设置参数
     */
    static void loadSettings(SharedPreferences settings) {
        loggedIn = settings.getBoolean("user_login", false);
        picSetting = settings.getBoolean("pic_setting", false);
        // Article download defaults to true, and the other two flags to false, when the keys were
        // never written.
        downloadArticleSetting = settings.getBoolean("download_article_setting", true);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously; its success result is ignored.
        settings.edit().putString(key, value).commit();
    }

    public static void markLoggedIn(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putBoolean("user_login", true).commit();
        // The cached flag is set directly, so it is current before any listener or reload runs.
        loggedIn = true;
    }

    /*
     * 判断是否需要加载图片
     */
    public static boolean shouldLoadImages() {
        // Images load whenever the device is not on mobile data; on mobile they load only if
        // picSetting is true.
        return !NetworkBroadcastReceiver.isMobileConnected || picSetting;
    }
    
    public static String loadString(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, "");
    }
    
    public static String[] getSelectedChannelIds(Context context) {
        StringBuilder streamIds = new StringBuilder();
        Iterator<?> channels = ApplicationContext.getStreamSchema().getStreams().iterator();
        while (channels.hasNext()) {
            Stream channel = (Stream) channels.next();
            // Values are concatenated with no separator, so each must end in a comma. "a,b," plus
            // "c," gives "a,b,c,", whereas "a,b" plus "c," would yield the merged id "bc".
            streamIds.append(Settings2.loadString(context, 
                    "selected_channels_" + channel.getStreamId()));
        }
        List<String> ids = new ArrayList<String>();
        for(String id : streamIds.toString().split(",")) {
            // Blank pieces are skipped, but the ids that are kept are not trimmed.
            if(id.trim().length() > 0) {
                ids.add(id);
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /*
     * 判断是否下载正文
     */
    public static boolean isDownloadAllowed() {
        // Wi-Fi always allows download. On mobile it follows download_article_setting, which
        // defaults to true; with neither connection the result is false.
        return (NetworkBroadcastReceiver.isMobileConnected && downloadArticleSetting)
                || NetworkBroadcastReceiver.isWifiConnected;
    }

    /*
     * 正文下载
     */
    public static boolean isDownloadBlocked() {
        // Always the inverse of isDownloadEnabled.
        return !downloadArticleSetting;
    }

    /*
     * GPRS网络下载正文
     */
    public static boolean isDownloadEnabled() {
        return downloadArticleSetting;
    }

    /*
     * 图片开关
     */
    public static boolean isPicSettingEnabled() {
        return picSetting;
    }
}
