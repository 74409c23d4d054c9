// Stand-in for the Umeng social SDK: the QQ handler, made with its app id and key.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Context context, String appId, String appKey) {
    }
}
