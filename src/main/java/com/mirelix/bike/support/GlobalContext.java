/*
 * The Application subclass: onCreate runs once per process, before any activity or service starts.
 * It records the instance and screen size, builds an in-memory bitmap cache, opens the "bike-db"
 * greenDAO session, creates a partial wake lock, and sets up the image loader and location
 * controller. Other classes reach these through static getters, so those getters give null before
 * onCreate runs. The object cache and Bluetooth helper are created lazily on first request.
 */
package com.mirelix.bike.support;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocationClient;
import com.iainconnor.objectcache.CacheManager;
import com.mirelix.bike.persistence.DaoMaster;
import com.mirelix.bike.persistence.DaoSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import java.io.File;

/**
 * The application: holds the app-wide context, the database session, the avatar cache, the wake
 * lock and the Bluetooth device, and starts the location clients.
 */
public class GlobalContext extends Application {
    private static GlobalContext sInstance;
    private static DaoSession sDaoSession;
    private static PowerManager.WakeLock sWakeLock;
    private static BluetoothSPP sBluetoothSPP;
    private CacheManager mCacheManager;

    public static int sScreenWidth;
    public static int sScreenHeight;
    public static LruCache<String, Bitmap> mMemoryCache;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
        // The cache is limited to one eighth of the heap, counted in KiB; sizeOf also returns KiB,
        // so the units match. For example, a 64 MiB heap gives 65536 / 8 = 8192 KiB.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "bike-db", null);
        sDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; whoever takes it from getWakeLock acquires and
        // releases it.
        sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constants.LOC_SENDER_WAKE_LOCK);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LocationController.initLocationController();
    }

    public static GlobalContext getGlobalContext() {
        return sInstance;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    public static AMapLocationClient getLocationClient() {
        return LocationController.getLocationClient();
    }

    public static PowerManager.WakeLock getWakeLock() {
        return sWakeLock;
    }

    /** Objects cached as files in the app's cache folder "objectcache". */
    public CacheManager getCacheManager() {
        if (mCacheManager == null) {
            mCacheManager = new CacheManager(new File(getCacheDir(), "objectcache"));
        }
        return mCacheManager;
    }

    public static BluetoothSPP getBluetoothSPP() {
        if (sBluetoothSPP == null) {
            // Uses sInstance as its context, so it must not be first called before onCreate has
            // run.
            sBluetoothSPP = new BluetoothSPP(sInstance);
        }
        return sBluetoothSPP;
    }
}
