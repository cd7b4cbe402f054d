/*
 * Small file-system helpers: a check for mounted external storage, a regular-file existence test,
 * and an age-based sweep that sums the bytes of the files it removes.
 */
package com.fenvidor.reader.util;

import android.os.Environment;

import java.io.File;

/*
 * 文件工具类
 */
public final class FileUtils {

    /**
     * @return 外部存储状态
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            // Directories give false here; any exception from building or probing the File, such
            // as a null path, also gives false.
            return file.exists() && file.isFile();
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Deletes the files in the given folders that OldFileFilter selects for the given time.
     * @return number of bytes deleted
     */
    public static long deleteFilesOlderThan(String[] path, long milliseconds) {
        long deletedBytes = 0;
        for (String p : path) {
            // Starts empty, so a folder that does not exist adds 0 bytes.
            File[] files = new File[] {};
            File dir = new File(p);
            if(dir.exists()) {
                files = dir.listFiles(new OldFileFilter(milliseconds));
            }
            deletedBytes += deleteFiles(files);
        }
        return deletedBytes;
    }
    
    private static long deleteFiles(File[] files) {
        long deletedBytes = 0;
        for (File file : files) {
            // Length is read before delete, since a deleted file reports length 0; the delete
            // result is not checked.
            deletedBytes += file.length();
            file.delete();
        }
        return deletedBytes;
    }
}
