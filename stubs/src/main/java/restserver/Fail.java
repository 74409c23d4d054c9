// Stand-in for the app's REST server: an error answer carrying the errorCode callers check.
package restserver;

import java.net.HttpURLConnection;

final class Fail extends RuntimeException {
    static final String MISSING = "1001";
    static final String UNKNOWN_ACCOUNT = "1002";
    static final String WRONG_PASSWORD = "1003";
    static final String TAKEN = "1004";
    static final String NOT_FOUND = "1005";
    static final String NOT_ALLOWED = "1006";

    final String code;
    final int httpStatus;

    Fail(String code, String message) {
        this(code, HttpURLConnection.HTTP_OK, message);
    }

    Fail(String code, int httpStatus, String message) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}
