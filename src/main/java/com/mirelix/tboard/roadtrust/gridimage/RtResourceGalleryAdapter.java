/*
 * Feeds images from a list of ImageModel to a NineGridAdapter, loading each URL into an ImageView
 * with Picasso. getCount, getItem and getUrl all treat a null list as empty. getView reuses the
 * given view when it is an ImageView, chooses how to size the image from the item count and the
 * model's width, and tags the view with its URL.
 */
package com.mirelix.tboard.roadtrust.gridimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.view.ImageModel;
import com.mirelix.tboard.view.NineGridAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RtResourceGalleryAdapter extends NineGridAdapter<ImageModel> {
    public RtResourceGalleryAdapter(Context mContext, List<ImageModel> mList) {
        super(mContext, mList);
    }

    @Override
    public int getCount() {
        // A null list counts as zero images.
        return getData() != null ? getData().size() : 0;
    }

    @Override
    public String getUrl(int position) {
        ImageModel imageModel = getItem(position);
        return imageModel != null ? imageModel.getUrl() : null;
    }

    @Override
    public ImageModel getItem(int position) {
        List<ImageModel> data = getData();
        // Position must lie within the list; List.get throws otherwise.
        return data != null ? getData().get(position) : null;
    }

    @Override
    public View getView(int i, View view) {
        ImageView iv;
        // instanceof is already false for null, so a null view also gets a new ImageView.
        if (view != null && view instanceof ImageView) {
            iv = (ImageView) view;
        } else {
            iv = new ImageView(getContext());
        }
        // Scale type and background are set on every call because a reused view may come from
        // another position.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        String url = getUrl(i);
        // A single image with a known size is resized to the width and height from its model.
        // Otherwise (several images, or no size) each one is fitted to its view and centred.
        if (getCount() == 1 && getItem(i).getWidth() > 0) {
            ImageModel imageModel = getItem(i);
            Picasso.with(GlobalContext.getGlobalContext())
                    .load(getUrl(i))
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .resize(imageModel.getWidth(), imageModel.getHeight())
                    .centerCrop()
                    .into(iv);
        } else {
            Picasso.with(GlobalContext.getGlobalContext())
                    .load(getUrl(i))
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f5f5")))
                    .fit()
                    .centerInside()
                    .into(iv);
        }
        // The tag holds the URL on the view so other code can read it from the view.
        if (!TextUtils.isEmpty(url)) {
            iv.setTag(url);
        }
        return iv;
    }
}
