// Stand-in for the Easemob chat SDK: result of login and send.
package com.easemob;

/**
 * Has no onProgress method, unlike the SDK's callback.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}
