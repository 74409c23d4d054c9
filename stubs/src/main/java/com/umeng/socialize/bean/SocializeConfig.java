// Stand-in for the Umeng social SDK: keeps the platform list and SSO handler it is given.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private UMSsoHandler ssoHandler;

    public void setPlatforms(SHARE_MEDIA... list) {
        platforms.clear();
        platforms.addAll(Arrays.asList(list));
    }

    public void removePlatform(SHARE_MEDIA... list) {
        platforms.removeAll(Arrays.asList(list));
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }
}
