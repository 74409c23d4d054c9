// Stand-in for the Umeng social SDK: hands out services and holds the sign-in identities a run or test gives.
package com.umeng.socialize.controller;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();
    private static final Map<SHARE_MEDIA, Bundle> AUTH = new HashMap<SHARE_MEDIA, Bundle>();
    private static final Map<SHARE_MEDIA, Map<String, Object>> PROFILES = new HashMap<SHARE_MEDIA, Map<String, Object>>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    /** Test/run hook: the account that signs in on platform (authValues: "uid", "access_token"); null authValues removes it. */
    public static synchronized void setIdentity(SHARE_MEDIA platform, Bundle authValues, Map<String, Object> profile) {
        if (authValues == null) {
            AUTH.remove(platform);
            PROFILES.remove(platform);
        } else {
            AUTH.put(platform, new Bundle(authValues));
            PROFILES.put(platform, profile == null ? null : new HashMap<String, Object>(profile));
        }
    }

    static synchronized Bundle authValues(SHARE_MEDIA platform) {
        Bundle values = AUTH.get(platform);
        return values == null ? null : new Bundle(values);
    }

    static synchronized Map<String, Object> profile(SHARE_MEDIA platform) {
        Map<String, Object> profile = PROFILES.get(platform);
        return profile == null ? null : new HashMap<String, Object>(profile);
    }
}
