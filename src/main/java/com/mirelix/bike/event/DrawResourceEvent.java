/*
 * Groups a resource model, an account ID and a bitmap; the constructor stores each argument as
 * given, and all three fields stay public.
 */
package com.mirelix.bike.event;

import android.graphics.Bitmap;

import com.mirelix.bike.rest.model.Resource2;

public class DrawResourceEvent {
    public Resource2 res;
    public String accountId;
    public Bitmap bmp;


    public DrawResourceEvent(Resource2 res, String accountId, Bitmap bmp) {
        this.res = res;
        this.accountId = accountId;
        this.bmp = bmp;
    }
}
