/*
 * Keeps one shared instance that tracks the app's current and previous state, the elapsed time of
 * the last ad show, a show flag and the cached ad. downloadAdvertise fetches an ad from the server
 * and stores a new model only when its id differs from the stored one. getAdModel loads the stored
 * model on demand, and decreasePlayCount lowers and saves its play count. canAdShow combines the
 * state, the flag and AdvertisePolicy.INTERVAL to decide whether an ad may be shown now.
 */
package com.mirelix.tboard.advertisement;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirelix.bike.rest.model.Advertisement;
import com.mirelix.bike.rest.model.AdvertisementParams;
import com.mirelix.bike.rest.model.AdvertisementResponse;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.tboard.ui.tools.L;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.POST;

public class AdvertiseManager {

    /**
     * Both states start at FROM_LAUNCH: the first setAppState call only moves FROM_LAUNCH into
     * prevState, so canAdShow keeps returning true until a second call.
     */
    private AppState appState = AppState.FROM_LAUNCH;
    private AppState prevState = AppState.FROM_LAUNCH;
    /**
     * Boxed so that null means no show has been recorded yet.
     */
    private Long preAdShowTime;
    private boolean canAdShow;
    private AdModel adModel;

    /* make constructor private */
    private AdvertiseManager() {

    }

    /**
     * The holder class is loaded on the first call, which creates the instance lazily, and the
     * JVM's class initialisation makes that creation happen once.
     */
    public static final AdvertiseManager getInstance() {
        return AdvertiseManagerHolder.INSTANCE;
    }

    public AppState getAppState() {
        return appState;
    }

    public AppState getPrevState() {
        return prevState;
    }

    public boolean canAdShow() {
        // on launch, or before any ad has been shown, the ad is always allowed
        if (prevState == AppState.FROM_LAUNCH || preAdShowTime == null) {
            return true;
        }

        // Apart from the cases above, true needs the flag set, a previous state of IN_BACKGROUND
        // and a full interval passed; for example, a show at 1,000 ms allows the next one from
        // 86,401,000 ms.
        if (canAdShow
                && prevState != AppState.IN_CAMERA_PHOTO
                && prevState == AppState.IN_BACKGROUND) {
            long currTime = SystemClock.elapsedRealtime();
            if (currTime >= preAdShowTime + AdvertisePolicy.INTERVAL) {
                return true;
            }
        }

        return false;
    }

    public void setAdShow(boolean show) {
        canAdShow = show;
    }

    public void setPreAdShowTime(long preAdShowTime) {
        this.preAdShowTime = preAdShowTime;
    }

    /**
     * The outgoing state becomes prevState, which is what canAdShow checks.
     */
    public void setAppState(AppState mAppState) {
        prevState = appState;
        appState = mAppState;
    }

    /**
     * If storage has no model the field stays null, so the next call tries storage again.
     */
    public AdModel getAdModel() {
        if (adModel == null)
            adModel = LocalStorage.getAdModel();

        return adModel;
    }

    /**
     * Acts only when the model is already in memory; the new count is saved so a later reload from
     * storage sees it.
     */
    public void decreasePlayCount() {
        if (adModel != null) {
            adModel.playCount--;
            LocalStorage.setAdModel(adModel);
        }
    }

    /**
     * Builds a new client and adapter on each call and requests the ad asynchronously; results
     * arrive in the callback.
     */
    public void downloadAdvertise() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .serializeNulls()
                .create();

        RequestInterceptor restInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(Constants.BASE_URI)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(restInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();

        AdvertisementService adService = restAdapter.create(AdvertisementService.class);
        adService.getAdvertisementData(new AdvertisementParams(), new Callback<AdvertisementResponse>() {
            @Override
            public void success(AdvertisementResponse adResponse, Response response) {
                // Any error code other than "0" is ignored and the stored model stays as it is.
                if (adResponse.mErrorCode.equals("0")) {
                    Advertisement advertisement = adResponse.mData;
                    // The stored model replaces the in-memory one, so what storage holds is what
                    // gets compared.
                    adModel = LocalStorage.getAdModel();
                    // A server id of 7 becomes "7"; if the stored id is also "7", the stored model
                    // and its remaining play count are kept.
                    if (adModel == null || !adModel.id.equals(String.valueOf(advertisement.id))) {
                        // Used when the server sends no play count.
                        int playCount = 10;
                        if (advertisement.playcount != null) {
                            playCount = Integer.valueOf(advertisement.playcount);
                        }
                        // pre-fetch
                        Picasso.with(GlobalContext.getGlobalContext())
                                .load(advertisement.picurl)
                                .fetch();
                        // The new model starts with the full play count and replaces the stored
                        // one.
                        adModel = new AdModel(String.valueOf(advertisement.id),
                                advertisement.picurl,
                                advertisement.adurl,
                                playCount);
                        LocalStorage.setAdModel(adModel);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; the stored ad is left unchanged.
                L.e(error);
            }
        });
    }

    private static class AdvertiseManagerHolder {
        private static final AdvertiseManager INSTANCE = new AdvertiseManager();
    }

    /**
     * States passed to setAppState, used by canAdShow to judge the previous state.
     */
    public enum AppState {
        FROM_LAUNCH,
        IN_FOREGROUND,
        IN_BACKGROUND,
        IN_CAMERA_PHOTO
    }

    /**
     * Advertisement service HTTP API
     */
    interface AdvertisementService {
        /**
         * The path is relative to Constants.BASE_URI; the Callback parameter makes the call
         * asynchronous.
         */
        @POST("/tinterest/v1/advertisinges/getone")
        void getAdvertisementData(@Body AdvertisementParams params,
                                  Callback<AdvertisementResponse> callback);
    }
}
