/*
 * Decodes image files at reduced resolution and copies cached images into the system MediaStore.
 * readBounds reads only the dimensions, computeSampleSize turns them into an integer sample
 * factor, and decodeSampled uses both to load a smaller bitmap. saveToMediaStore maps a URL to its
 * cache file through ImageCache, decodes it, writes it as a JPEG row and records the returned URI
 * in the static uriCache. Errors are printed and end in a null result rather than being thrown.
 */
package com.fenvidor.reader.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvidor.reader.ApplicationContext;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class BitmapUtil {

    /**
     * Maps a local image path to the MediaStore URI inserted for it; held only in memory, so it
     * starts empty in each process.
     */
    private static Map<String, Uri> uriCache = new HashMap();

    /**
     * Returns the options filled by a bounds-only decode, or null when decoding throws;
     * decodeSampled reuses this same object for the real decode.
     */
    public static BitmapFactory.Options readBounds(String path)
    {
        BitmapFactory.Options ret;
    	try{
    		BitmapFactory.Options opts = new BitmapFactory.Options();
            // With this flag set, decodeFile allocates no pixels and only fills outWidth,
            // outHeight and outMimeType.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            ret = opts;
    	}catch(OutOfMemoryError e) {
            System.err.println("Out of memory during processing:" + path);
            ret = null;
        }catch(Exception e){
            System.err.println("Process image failed:" + path);
            ret = null;
        }
        return ret;
    }
	
	/**
	 * Any exception, including one caused by readBounds returning null, ends in a null return.
	 */
	public static Bitmap decodeSampled(String path, int reqPixel) {
        Bitmap ret = null;
        try{
            int reqSize = ApplicationContext.toPx(reqPixel);
            BitmapFactory.Options opts = readBounds(path);
            int height = opts.outHeight;
            int width = opts.outWidth;
            int isize = BitmapUtil.computeSampleSize(reqSize, height, width);
            // Reusing opts keeps the bounds and mime type; clearing inJustDecodeBounds makes the
            // second decodeFile load pixels.
            opts.inSampleSize = isize;
            opts.inJustDecodeBounds = false;
            ret = BitmapFactory.decodeFile(path, opts);

            // A file that fails to decode is removed, so ImageCache.fetch, which skips existing
            // files, downloads it again.
            if (ret == null) {
                new File(path).delete();
            } else {
                // Expected size after sampling, using integer division: height 1001 with isize 2
                // gives 500.
                int newHeight = height / isize;
                int newWidth = width / isize;
                // Only a GIF sampled by more than 1 that still decoded larger than the expected
                // size is scaled down to it, without filtering.
                if (isize != 1 && 
                    opts.outMimeType.equals("image/gif") && 
                    (newHeight < ret.getHeight() || newWidth < ret.getWidth())) {
                    ret = Bitmap.createScaledBitmap(ret, newWidth, newHeight, false);
                }
            }
        }catch(OutOfMemoryError e) {
            System.err.println("Out of memory during processing:" + path);
        }catch(Exception e){
            System.err.println("Process image failed:" + path);
        }
		
        return ret;
    }

    // Larger of the width ratio and the factor that keeps the image under 768K pixels
    public static int computeSampleSize(double expectedSize, double height, double width)
    {
        // Width 2000, height 1500, expectedSize 500: this gives round(4.1) = 4, the pixel bound
        // gives round(sqrt(3,000,000 / 786,432)) = round(1.95) = 2, so 4 is returned.
        int sampleSize1 = (int)Math.round(width / expectedSize + 0.1D);
        int sampleSize2 = (int)Math.round(Math.sqrt((width * height) / (768D * 1024D)));
        if (sampleSize1 < sampleSize2) sampleSize1 = sampleSize2;
        // Both factors can round to 0, e.g. a 100 x 100 image with expectedSize 1000, so the
        // result is clamped to at least 1.
        return sampleSize1 > 0? (sampleSize1) : 1;
    }

    /**
     * True only for a non-null string with at least ten characters after trimming whitespace.
     */
    public static boolean isValidLength(String s)
    {
        return s != null && s.trim().length() >= 10;
    }

    public static boolean isInMediaStore(String path)
    {
        new ImageCache();
        path = ImageCache.getCachedPath(path);
        return uriCache.containsKey(path);
    }

    /**
     * Returns the MediaStore URI for the image cached for url, inserting it when none is recorded;
     * null when the file does not decode or the insert or write throws.
     */
    public static Uri saveToMediaStore(Context context, String url)
    {
        new ImageCache();
        url = ImageCache.getLocalPath(url);
        Uri ret;
        if(isInMediaStore(url))
        {
            ret = (Uri)uriCache.get(url);
        } else
        {
            Bitmap bitmap = decodeSampled(url, 768 * 1024);
            if(bitmap == null)
            {
                ret = null;
            } else
            {
                ContentValues cvs = new ContentValues(3);
                cvs.put("_display_name", "PicFromLumora");
                cvs.put("description", "Pictures from Lumora App.");
                cvs.put("mime_type", "image/jpeg");
                try
                {
                    ret = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cvs);
                    // try-with-resources closes the stream after compress writes the JPEG at
                    // quality 90.
                    try (OutputStream outStream = context.getContentResolver().openOutputStream(ret)) {
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, outStream);
                    }
                    // Recorded only after the write finishes without an exception.
                    uriCache.put(url, ret);
                } catch(Exception e)
                {
                    e.printStackTrace();
                    ret = null;
                }
            }
        }
        return ret;
    }
}
