/*
 * Holds process-wide state for the app: the constructor stores the application object in the
 * static instance field, and the static helpers go through that field to reach the package
 * manager, resources, system services and preferences. Version name, package name and device id
 * are looked up on first request and then cached in instance fields. Session state (article list,
 * user session, current stream) lives in instance fields set by callers, while the stream schema
 * is kept statically. Feature flags are loaded lazily from a raw properties resource.
 */
package com.fenvidor.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.google.inject.Module;
import com.fenvidor.reader.activity.ActivityInjectionModule;
import com.fenvidor.reader.cache.ArticleList;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.entity.StreamSchema;
import com.fenvidor.reader.entity.UserSession;
import com.fenvidor.reader.util.FeatureFlags;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import roboguice.application.RoboApplication;

public class ApplicationContext extends RoboApplication {
   /**
    * Set by the constructor; every static helper dereferences it, so they only work after the
    * framework has created the application object.
    */
   public static ApplicationContext instance;
   private String versionName;
   private String packageName;
   private String deviceId;
   private ArticleList articleList;
   private UserSession user;
   private FeatureFlags features;
   /**
    * Static, unlike the other state, so it can be set and read without going through instance.
    */
   private static StreamSchema streamSchema;
   private Stream currentStream;

   public static StreamSchema getStreamSchema() {
      return streamSchema;
   }

   @Override
   protected final void addApplicationModules(List<Module> modules) {
      // Adds the activity injection module to the list passed in by the base class.
      modules.add(new ActivityInjectionModule());
   }

   public ApplicationContext() {
      instance = this;
   }

   public final void setArticleList(ArticleList articleList) {
      this.articleList = articleList;
   }

   public final ArticleList getArticleList() {
      return this.articleList;
   }

   public final void setUserSession(UserSession user) {
      this.user = user;
   }

   public final UserSession getUserSession() {
      return this.user;
   }

   /**
    * On the first call the raw feature resource is read; if it is missing or unreadable, the error
    * is printed and FeatureFlags is built from whatever properties were loaded, possibly none. The
    * result is cached either way, so a failed load is not retried.
    */
   public final FeatureFlags getFeatures() {
      if(this.features == null) {
         Properties properties = new Properties();

         try (InputStream in = this.getResources().openRawResource(R.raw.feature)) {
            properties.load(in);
            System.out.println("The properties are now loaded");
            System.out.println("properties: " + this.features);
         } catch (Resources.NotFoundException e) {
            System.err.println("Did not find raw resource: " + e);
         } catch (IOException e) {
            System.err.println("Failed to open feature property file");
         }

         this.features = new FeatureFlags(properties);
      }

      return this.features;
   }

   public final boolean isLoggedIn() {
      // Logged in means a session object has been set; setUserSession(null) makes this false
      // again.
      return this.user != null;
   }

   public static String getVersionName() {
      // If the lookup fails, versionName stays null and the lookup is tried again on the next
      // call.
      if(instance.versionName == null) {
         try {
            PackageInfo packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            instance.versionName = packageInfo.versionName;
         } catch (PackageManager.NameNotFoundException e) {
            System.err.println("Retrieving application version error:" + instance.getPackageName());
         }
      }

      return instance.versionName;
   }

   public static String getAppPackageName() {
      if(instance.packageName == null) {
         instance.packageName = instance.getPackageName();
      }

      return instance.packageName;
   }

   // Uses the telephony device id, falling back to ANDROID_ID when it is unavailable.
   public static String getDeviceSerial() {
      // Cached after the first lookup, so the telephony service is queried only while the id is
      // still null.
      if(instance.deviceId == null) {
         TelephonyManager telephonyManager = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
         instance.deviceId = telephonyManager.getDeviceId() != null?telephonyManager.getDeviceId():Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
      }

      return instance.deviceId;
   }

   public static SharedPreferences getDefaultPreferences() {
      // Always opens the same fixed preferences file in private mode.
      return instance.getSharedPreferences("GeeyooPreference", Context.MODE_PRIVATE);
   }

   /**
    * Converts dp to pixels with the current display metrics and drops the fraction.
    */
   public static int toPx(int dp) {
      // At density 1.5, 3 dp gives 4.5, and the int cast truncates this to 4 px.
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, instance.getResources().getDisplayMetrics());
   }

   public final Stream getCurrentStream() {
      return this.currentStream;
   }

   public final void setCurrentStream(Stream currentStream) {
      this.currentStream = currentStream;
   }

   public static void setStreamSchema(StreamSchema schema) {
      streamSchema = schema;
   }

   public static SharedPreferences getNamedPreferences(String name) {
      // Opens the named preferences file in private mode.
      return instance.getSharedPreferences(name, Context.MODE_PRIVATE);
   }
}
