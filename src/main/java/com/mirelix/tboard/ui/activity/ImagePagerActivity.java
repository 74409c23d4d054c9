/*
 * Shows a black full-screen ViewPager built in code, with one ImageView page per URL from the
 * intent, and starts on the page given by the index extra. A page is created and loaded through
 * Picasso only when the pager asks for it, and it is removed when the pager drops it.
 */
package com.mirelix.tboard.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirelix.tboard.ActivityBase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-size pictures, one page each: "image_urls" from page "image_index" on.
 */
public class ImagePagerActivity extends ActivityBase {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing URL list gives zero pages, so instantiateItem never reads a null list.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // fit with centerInside scales the picture to the page and shows it whole.
                Picasso.with(ImagePagerActivity.this).load(urls.get(position)).fit().centerInside().into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the pager already has pages to move to; the index defaults to
        // 0.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
    }
}
