/*
 * Resolves and creates the directory where articles are cached: on external storage when it is
 * mounted, and in the app's internal cache otherwise. It also deletes cached files by age through
 * FileUtils. The two directory paths are static but are set only by the constructor, so an
 * ArticleCache must be constructed before getArticleCacheDir or the trim methods run.
 */
package com.fenvidor.reader.util;

import android.os.Environment;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.exception.ReaderException;

import java.io.File;

public final class ArticleCache {
    
    private static long oneSecondMillis = 1000;
    
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static long oneDayMillis = 24 * 60 * 60 * oneSecondMillis;
    
    private static String externalCacheDir;
    
    private static String internalCacheDir;
    
    public ArticleCache() {
        String cacheDir = ApplicationContext.instance.getCacheDir().getAbsolutePath() + "/";
        internalCacheDir = cacheDir + "/article";
        externalCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + ApplicationContext.getAppPackageName() + "/cache" + "/article";
        
    }
    
    /**
     * @return cache dir name
     * @throws ReaderException ReaderException
     */
    public static String getArticleCacheDir() throws ReaderException {
        String cacheDir;
        if (FileUtils.isExternalStorageMounted()) {
            cacheDir = externalCacheDir;
        } else {
            cacheDir = internalCacheDir;
        }
        // fileExists reports only regular files, so an existing directory still enters this block;
        // the dir.exists() check inside then skips mkdirs. A failed mkdirs surfaces as
        // ReaderException.
        if (!FileUtils.fileExists(cacheDir)) {
            try {
                File dir = new File(cacheDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    System.err.println("Create cache folder failed:" + dir.getAbsolutePath());
                    throw new Exception("File create failed.");
                }
            } catch (Exception ex) {
                System.err.println("Create article cache folder failed" + cacheDir);
                throw new ReaderException();
            }
        }
        return cacheDir;
    }
    
    /**
     * 
     * @return delete file length
     */
    public static long trimRecent() {
        // The cutoff is now minus 60,000 ms; the return value is the total length of the deleted
        // files.
        return deleteFilesOlderThan(getCacheDirs(), 60 * oneSecondMillis);
    }
    
    public static void clearOldCache() {
        // The cutoff is now minus three days, 259,200,000 ms.
        deleteFilesOlderThan(getCacheDirs(), 3 * oneDayMillis);
    }
    
    private static String[] getCacheDirs() {
        return new String[] {externalCacheDir, internalCacheDir};
    }

    private static long deleteFilesOlderThan(String[] paths, long milliseconds) {
        return FileUtils.deleteFilesOlderThan(paths,  System.currentTimeMillis() - milliseconds);
    }
}
