/*
 * Hands loading and display of an image URL to the shared Universal Image Loader instance, which
 * must be initialised beforehand.
 */
package com.mirelix.bike.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageManager {
    public static void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
