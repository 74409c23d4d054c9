/*
 * Holds a picture's file path and a lazily decoded, downsampled bitmap of it. A bitmap set
 * directly is returned instead of decoding.
 */
package com.mirelix.bike.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One chosen picture: its file and, once needed, a small bitmap of it for the grids.
 */
public class ImageItem {
    private static final int THUMB_SIZE = 240;

    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Decodes the file at about THUMB_SIZE pixels the first time no bitmap was set. */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds-only pass reads width and height without allocating pixels.
            BitmapFactory.decodeFile(imagePath, o);
            // For 1000×800, 1000 / 240 = 4, giving about 250×200. An unreadable file leaves the
            // sizes at -1, giving 1. If decoding fails, bitmap stays null and the next call tries
            // again.
            o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / THUMB_SIZE);
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, o);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
