/*
 * Preloads member avatars on a background thread into the cache kept by AccountUtils. For each URL
 * it checks that cache first, then tries a synchronous Universal Image Loader fetch. If that
 * yields nothing, it queues an asynchronous load whose callback stores the bitmap later, possibly
 * after the task has finished. The task returns no result and reports no progress. getStream is a
 * separate helper that opens a URL and returns its stream, or null on any exception.
 */
package com.mirelix.bike.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirelix.bike.rest.model.Resource2;
import com.mirelix.bike.utils.AccountUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MemberAvatarListLoadTask extends AsyncTask<Void, Void, Void> {

    private List<Resource2> mResource;
    private List<String> mAvatarUrls;

    public MemberAvatarListLoadTask(List<String> avatarurls) {
        mAvatarUrls = avatarurls;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // URLs are processed in list order; cached ones are skipped without any network work.
        for (int j = 0; j < mAvatarUrls.size(); j++) {
            final String avatarUrl = mAvatarUrls.get(j);
            Bitmap bitmap = AccountUtils.getMemberAvatar(avatarUrl); // if
                                                                      // resource
                                                                      // not
                                                                      // in
                                                                      // cache,
                                                                      // download
                                                                      // it
            if (bitmap == null) {

                bitmap = ImageLoader.getInstance().loadImageSync(avatarUrl);

                if (bitmap == null) {
                    // This callback runs after the loader finishes, outside this loop. Its bitmap
                    // reaches the cache only then.
                    ImageLoader.getInstance().loadImage(avatarUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            AccountUtils.addMemberAvatar(avatarUrl, loadedImage);
                        }
                    });
                } else {
                    AccountUtils.addMemberAvatar(avatarUrl, bitmap);
                    Log.d("ImageLoader", "after download resource");
                }

            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }

    /**
     * Sets only a 10,000 ms connect timeout, with no read timeout. The caller receives an open
     * stream to close, or null if opening failed.
     */
    public InputStream getStream(String path) {
        InputStream is = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(10000);
            is = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

}
