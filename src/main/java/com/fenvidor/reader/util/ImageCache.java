/*
 * Downloads images by URL into local files named after the URL's hash and hands back their paths,
 * URIs or decoded bitmaps. init fills the three directory prefixes and must run before any path is
 * built. fetch returns an existing file unchanged and otherwise streams an HTTP GET body into it,
 * turning any failure into null; loadBitmap decodes that file via BitmapUtil. Only the two cache
 * directories, not the files directory, are pruned by clearOld and trimRecent.
 */
package com.fenvidor.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final public class ImageCache
{
	/**
	 * Millisecond spans used by trimBefore: one second and one day.
	 */
	private static long secondMillis = 1000L;
    private static long dayMillis = 1000L * 60 * 60 * 24;
    private static String externalCacheDir;
    private static String internalCacheDir;
    private static String filesDir;
    
    /**
     * File names are the hex form of String.hashCode, e.g. a hash of -1 gives "ffffffff"; a null
     * or empty URL gives null.
     */
    private static String hashKey(String url)
    {
        return (url != null && (url.length() > 0)) ? (Integer.toHexString(url.hashCode())) : null;
    }
    
    private static String externalPath(String url)
    {
        return externalCacheDir + (hashKey(url));
    }
    
    private static String internalPath(String url)
    {
        return internalCacheDir + (hashKey(url));
    }
	
	/**
	 * toSize is passed on to decodeSampled; a failed fetch returns null without decoding.
	 */
	public static Bitmap loadBitmap(String url, int toSize, int lifeSpan)
    {
        String imagePath = fetch(url, lifeSpan);
        return (imagePath == null)? null : (BitmapUtil.decodeSampled(imagePath, toSize));
    }
	
	/**
	 * True when a file exists for url in either cache directory; the files directory used for
	 * other life spans is not checked.
	 */
	public static boolean isCached(String url)
    {
        return (FileUtils.fileExists(internalPath(url))) || (FileUtils.fileExists(externalPath(url)));
    }
	
	public static void init(Context context)
    {
        // Each prefix ends in '/' so a hash key can be appended directly as the file name.
        internalCacheDir = context.getCacheDir().getAbsolutePath() + "/";
        StringBuilder sb = new StringBuilder();
        File sdCard = Environment.getExternalStorageDirectory();
        String packageName = ApplicationContext.getAppPackageName();
        // Android/data/<package>/cache under the external storage root; a failed mkdirs is only
        // logged and the path is still used.
        File cacheFile = new File(sdCard, "Android/data/" + packageName + "/cache/");
        if (!cacheFile.exists() && !cacheFile.mkdirs()) 
        	Log.e("Lumora", "Fail to create directory "+cacheFile.getAbsolutePath());
        externalCacheDir = sb.append(cacheFile.getAbsolutePath()).append("/").toString();
        filesDir = context.getFilesDir().getAbsolutePath() + "/";
    }
	
	// A life span of 1 stores in the cache directories, anything else in the files directory
	private static String pathFor(String url, int lifeSpan)
    {
        return (lifeSpan == 1) ? getCachedPath(url) : (filesDir + hashKey(url));
    }
	
	public static String getCachedPath(String url)
    {
        // Picks external storage when it is mounted, else the internal cache; isCached and
        // getCachedUri check both instead.
        return FileUtils.isExternalStorageMounted() ? externalPath(url) : internalPath(url);
    }
	
    public static Uri getCachedUri(String url)
    {
        String cachedPath = null;
        // External storage wins when both directories hold a file; the result is null when neither
        // does.
        if (FileUtils.fileExists(externalPath(url)))
        {
            cachedPath = externalPath(url);
        } else if (FileUtils.fileExists(internalPath(url)))
        {
            cachedPath = internalPath(url);
        }
        Uri ret = null;
        if (cachedPath != null)
        {
            ret = Uri.fromFile(new File(cachedPath));
        }
        return ret;
    }

    public static String getLocalPath(String url)
    {
        return pathFor(url, 1);
    }
	
	/**
	 * An existing file is returned without any network call, so fetch never refreshes a cached
	 * image.
	 */
	public static String fetch(String url, int lifeSpan) {
        String localPath = pathFor(url, lifeSpan);
        boolean exists = FileUtils.fileExists(localPath);
        try {
            if (!exists) {
                HttpClient httpClient = HttpClientHolder.getClient();
                HttpGet httpGet = new HttpGet(url);
                org.apache.http.HttpEntity httpEntity = null;
                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    int statusCode = response.getStatusLine().getStatusCode();
                    httpEntity = response.getEntity();
                    // A non-200 status or a missing body counts as a network failure; its connection
                    // goes back to the pool. The outer catch turns every failure into a null return.
                    if (statusCode != HttpStatus.SC_OK 
                    		|| httpEntity == null) {
                    	httpGet.abort();
                    	throw new GYException("网络异常！");
                    }
                } catch (Exception e) {
                	// Rethrown as a new GYException, replacing both the GYException thrown above
                	// and any client error.
                	throw new GYException("网络异常！");
                }

                File file = new File(localPath);
                BufferedOutputStream bu = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // The entity body is copied through an 8 KB buffer straight into the target
                    // file.
                    bu = new BufferedOutputStream(fos, 8 * 1024);
                    httpEntity.writeTo(bu);
                    bu.flush();
                    bu.close();
                    fos.close();
                } catch (FileNotFoundException e) {
                	throw new GYException("IO 异常");
                } catch (IOException e) {
                    // On a write error both streams are closed and the partly written file is
                    // deleted, so a later fetch does not treat it as cached.
                    try {
                        bu.close();
                        fos.close();
                    } catch (IOException e1) {
                        System.err.println("Close stream error :" + localPath);
                    }
                    file.delete();
                    throw new GYException("IO 异常");
                }
            }
        } catch (Exception e) {
            localPath = null;
        }

        return localPath;
    }
	
	 public static void clearOld()
    {
        // Removes cache files last modified more than one day ago.
        trimBefore(dayMillis);
    }

    public static long trimRecent()
    {
        // Removes cache files modified more than five seconds ago and passes on the value
        // FileUtils returns.
        return trimBefore(secondMillis * 5L);
    }

    private static long trimBefore(long spanMillis)
    {
        // The cutoff is an absolute time: now 1,000,000 ms with a 5,000 ms span gives 995,000, and
        // older files in both cache directories are deleted.
        return FileUtils.deleteFilesOlderThan(new String[]{externalCacheDir, internalCacheDir}, System.currentTimeMillis() - spanMillis);
    }
}
