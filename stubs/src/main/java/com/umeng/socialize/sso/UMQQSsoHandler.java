// Stand-in for the Umeng social SDK: QQ handler holding its app id and key.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Context context, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
