/*
 * An AsyncTask that runs through the given resources once on its background thread. For each
 * resource that has an account, it fetches the avatar bitmap using the avatar URL as the key. It
 * tries AccountUtils' cache first, then a blocking ImageLoader load, then an asynchronous load.
 * Each bitmap found is stored back into the cache and published in a DrawResourceEvent with the
 * resource and its account id. No result is returned; EventBus is the only output.
 */
package com.mirelix.bike.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirelix.bike.event.DrawResourceEvent;
import com.mirelix.bike.rest.model.Resource2;
import com.mirelix.bike.utils.AccountUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Posts one DrawResourceEvent per resource that has an account, carrying its avatar bitmap.
 * Resources without an account produce no event.
 */
public class ResourceListLoadTask extends AsyncTask<Void, Void, Void> {

    private List<Resource2> mResource;

    public ResourceListLoadTask(List<Resource2> resources) {
        // The list is kept by reference and read later on the background thread, so the caller
        // should not change it while the task runs.
        mResource = resources;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 0; i < mResource.size(); i++) {
            final Resource2 res = mResource.get(i);

            if (res.mAccount != null) {
                // The avatar URL is the cache key for both lookup and storage.
                Bitmap bitmap = AccountUtils.getUserAvatar(res.mAccount.mAvatar); // if
                // resource
                // not
                // in
                // cache,
                // download
                // it
                if (bitmap == null) {
                    Log.d("ImageLoader", "download resource");
                    // Blocks this background thread until the image loads or fails. A URL that
                    // loads here is cached below, so a later run over the same list hits the
                    // cache.
                    bitmap = ImageLoader.getInstance().loadImageSync(res.mAccount.mAvatar);
                    if (bitmap == null) {
                        // Fallback when the blocking load returns null. The event is posted from
                        // the loader's callback, possibly after this task has finished, so events
                        // can arrive out of list order.
                        ImageLoader.getInstance().loadImage(res.mAccount.mAvatar,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        // Only a successful load reaches this method. A failed
                                        // async load posts no event, so that resource is never
                                        // drawn.
                                        AccountUtils.addUserAvatar(res.mAccount.mAvatar, loadedImage);
                                        EventBus.getDefault()
                                                .post(new DrawResourceEvent(res, res.mAccount.mAccountId, loadedImage));
                                    }
                                });
                    } else {
                        AccountUtils.addUserAvatar(res.mAccount.mAvatar, bitmap);
                        Log.d("ImageLoader", "after download resource");
                        EventBus.getDefault().post(new DrawResourceEvent(res, res.mAccount.mAccountId, bitmap));
                    }
                } else {
                    // A cache hit posts immediately from the background thread. Subscribers'
                    // thread mode decides where they run.
                    EventBus.getDefault().post(new DrawResourceEvent(res, res.mAccount.mAccountId, bitmap));
                }
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }

}
