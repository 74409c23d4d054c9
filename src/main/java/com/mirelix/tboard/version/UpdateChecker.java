/*
 * Fetches the latest version record from the server with Retrofit and compares its version code
 * with the running build. If the server's version is newer, it shows a dialog whose confirm button
 * opens the download link in another app. The request and its callback are asynchronous, and
 * failures are only logged.
 */
package com.mirelix.tboard.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.mirelix.bike.BuildConfig;
import com.mirelix.bike.R;
import com.mirelix.bike.rest.model.response.Reply;
import com.mirelix.bike.support.Constants;
import com.mirelix.tboard.ui.tools.L;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Asks the server for the newest version of the app and offers it when it is newer than this one.
 */
public class UpdateChecker {
    /**
     * Gson fills data from the "data" key. The errorCode it is checked against comes from Reply.
     */
    static class VersionResponse extends Reply {
        @SerializedName("data")
        public Version data;
    }

    /**
     * Gson fills these fields by name. versionCode is compared, versionName goes into the dialog
     * title, and url is opened.
     */
    static class Version {
        public int versionCode;
        public String versionName;
        public String url;
    }

    /**
     * A void method with a Callback makes Retrofit run the request off the calling thread. On
     * Android it delivers the result through the callback on the main thread.
     */
    interface VersionService {
        @GET("/appmgmt/v1/versions/latest")
        void latest(@Query("type") int type, Callback<VersionResponse> callback);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void checkUpdate(final Context context, int type) {
        VersionService service = new RestAdapter.Builder().setEndpoint(Constants.BASE_URI).build()
                .create(VersionService.class);
        service.latest(type, new Callback<VersionResponse>() {
            @Override
            public void success(VersionResponse reply, Response response) {
                final Version version = reply.data;
                // All three must hold: error code "0", a data object, and a strictly higher code.
                // E.g. server 12 against build 11 shows the dialog, while 11 against 11 shows
                // nothing.
                if ("0".equals(reply.errorCode) && version != null && version.versionCode > BuildConfig.VERSION_CODE) {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.update_title, version.versionName))
                            .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                                }
                            })
                            .setNegativeButton(R.string.update_later, null)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The user is told nothing when the check fails.
                L.e("checkUpdate()", error);
            }
        });
    }
}
