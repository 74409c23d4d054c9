// Stand-in for the Umeng social SDK: the WeChat handler and its share settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    /**
     * Every method here has an empty body, so this stub drops the app id, secret and share
     * settings that Umeng's handler keeps for its WeChat requests.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setRefreshTokenAvailable(boolean available) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }
}
