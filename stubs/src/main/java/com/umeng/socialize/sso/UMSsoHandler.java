// Stand-in for the Umeng social SDK: base of the platform handlers; registering does nothing here.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
