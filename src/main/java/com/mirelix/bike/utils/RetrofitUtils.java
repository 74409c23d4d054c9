/*
 * Shows a Retrofit error to the user as a long toast, using the text TextUtils.getThrowableMessage
 * derives.
 */
package com.mirelix.bike.utils;

import android.content.Context;
import android.widget.Toast;

import com.mirelix.tboard.util.TextUtils;

import retrofit.RetrofitError;

public class RetrofitUtils {
    public static void displayError(Context context, RetrofitError error) {
        Toast.makeText(context, TextUtils.getThrowableMessage(error), Toast.LENGTH_LONG).show();
    }
}
