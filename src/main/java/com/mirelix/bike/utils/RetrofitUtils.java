package com.mirelix.bike.utils;

import android.content.Context;
import android.widget.Toast;

import retrofit.RetrofitError;

public class RetrofitUtils {
    public static void displayError(Context context, RetrofitError error) {
        String message = error.getKind() == RetrofitError.Kind.NETWORK ? "网络连接失败, 请检查网络" : error.getMessage();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
