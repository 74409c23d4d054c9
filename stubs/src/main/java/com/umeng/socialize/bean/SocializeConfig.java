// Stand-in for the Umeng social SDK: its platform and SSO settings, which only the real panel uses.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setPlatforms(SHARE_MEDIA... list) {
    }

    public void removePlatform(SHARE_MEDIA... list) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }
}
