// Stand-in for the Umeng social SDK: the error passed to UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
