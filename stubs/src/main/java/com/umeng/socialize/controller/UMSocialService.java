// Stand-in for the Umeng social SDK: sign-in answers with the identity set on UMServiceFactory; share does nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class UMSocialService {
    private static final int STATUS_OK = 200;
    private static final int STATUS_NOT_AUTHORIZED = 401;

    private final SocializeConfig config = new SocializeConfig();
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * All callbacks run before this returns, on the caller's thread, and onCancel is never called;
     * in the Umeng SDK sign-in opens the platform's own screen and answers later.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle values = UMServiceFactory.authValues(platform);
        if (values == null) {
            authorized.remove(platform);
            listener.onError(new SocializeException("no account signed in on " + platform), platform);
            return;
        }
        authorized.add(platform);
        listener.onComplete(values, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> profile = UMServiceFactory.profile(platform);
        if (!authorized.contains(platform) || profile == null) {
            listener.onComplete(STATUS_NOT_AUTHORIZED, null);
        } else {
            listener.onComplete(STATUS_OK, profile);
        }
    }

    /**
     * The text is dropped in this stub; the Umeng SDK keeps it as the content of the share that
     * openShare opens.
     */
    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage media) {
    }

    /** No share panel exists here, so the content set above goes nowhere. */
    public void openShare(Activity activity, boolean forceLogin) {
    }
}
