/*
 * Wraps one bitmap in a public field set by the constructor.
 */
package com.mirelix.bike.event;

import android.graphics.Bitmap;

public class ImageLoadEvent {

    public Bitmap bmp;

    public ImageLoadEvent(Bitmap bmp) {
        this.bmp = bmp;
    }
}
