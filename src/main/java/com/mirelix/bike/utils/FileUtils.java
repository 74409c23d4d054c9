/*
 * Writes a bitmap as a quality-90 JPEG under files/image of the context that Res keeps, and
 * returns the absolute path.
 */
package com.mirelix.bike.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures for upload in the app's files/image directory.
 */
public class FileUtils {

    /** Writes the bitmap as name.jpg and returns its path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bm, String name) {
        // Res.init must have run first, or Res.sContext is null here.
        File dir = new File(Res.sContext.getFilesDir(), "image");
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File f = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            Log.e("FileUtils", "saveBitmap", e);
            return null;
        }
    }
}
