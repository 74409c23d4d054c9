/*
 * Gives the hdodenhof circular image view a local name, keeping only the constructor that layout
 * inflation uses.
 */
package com.mirelix.tboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar image.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
