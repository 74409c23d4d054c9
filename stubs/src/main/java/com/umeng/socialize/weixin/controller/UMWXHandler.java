// Stand-in for the Umeng social SDK: WeChat handler holding its settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private final String appSecret;
    private boolean refreshTokenAvailable = true;
    private boolean toCircle;
    private String title;
    private String targetUrl;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setRefreshTokenAvailable(boolean available) {
        refreshTokenAvailable = available;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }
}
