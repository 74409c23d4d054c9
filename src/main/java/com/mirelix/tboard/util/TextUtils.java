/*
 * Turns errors into short text for the user and reads trimmed input from text fields; neither
 * method returns null.
 */
package com.mirelix.tboard.util;

import android.widget.TextView;

import retrofit.RetrofitError;

/**
 * Text helpers for the tboard screens. The platform's android.text.TextUtils is still used by
 * its full name where both are needed.
 */
public class TextUtils {

    /**
     * A message fit for a toast. Network failures get a fixed hint; otherwise the throwable's own
     * message, or its class name when it has none.
     */
    public static String getThrowableMessage(Throwable throwable) {
        if (throwable == null) {
            return "未知错误";
        }
        // Only Retrofit's NETWORK kind gets the fixed hint. HTTP, conversion and unexpected errors
        // fall through to their own message.
        if (throwable instanceof RetrofitError
                && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
            return "网络连接失败, 请检查网络";
        }
        String message = throwable.getMessage();
        // A message that is blank after trimming counts as missing, e.g. "  " gives a class name
        // such as IOException.
        if (message == null || message.trim().length() == 0) {
            message = throwable.getClass().getSimpleName();
        }
        return message;
    }

    /**
     * The trimmed text of an input field, "" when it is empty.
     */
    public static String checkEditText(TextView textView) {
        // A null view or null text gives "" instead of throwing.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }
}
