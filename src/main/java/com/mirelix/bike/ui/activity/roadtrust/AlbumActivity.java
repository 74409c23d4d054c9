/*
 * Builds a newest-first list of every image path in the media store and shows it in a grid. Taps
 * add or remove pictures in the static Bimp.tempSelectBitmap list. Because the selection lives in
 * that shared list and not in the activity, each cell's highlight is recomputed from it in
 * getView. Each change is announced with a SharePhotoChangeEvent so other screens can redraw. The
 * activity sits in PublicWay.activityList from onCreate to onDestroy.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirelix.bike.R;
import com.mirelix.bike.event.SharePhotoChangeEvent;
import com.mirelix.bike.utils.Bimp;
import com.mirelix.bike.utils.ImageItem;
import com.mirelix.bike.utils.PublicWay;
import com.mirelix.tboard.ActivityBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures, newest first. A tap adds the picture to the shared selection
 * (Bimp, at most 9) or takes it out again; OK goes back to the share screen.
 */
public class AlbumActivity extends ActivityBase {
    /**
     * Upper bound on the shared selection size, checked in toggle; a tap beyond it shows a toast
     * and changes nothing.
     */
    private static final int MAX = 9;

    /**
     * Filled once by loadImages before the adapter is created; a grid position is an index into
     * this list.
     */
    private final List<ImageItem> images = new ArrayList<ImageItem>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Paired with the removal in onDestroy.
        PublicWay.activityList.add(this);
        // Runs synchronously before the adapter exists, so the first layout already sees the whole
        // list.
        loadImages();

        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new BaseAdapter() {
            public int getCount() {
                return images.size();
            }

            public Object getItem(int position) {
                return images.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
                }
                ImageItem item = images.get(position);
                // The item layout's root view must be an ImageView for this cast to hold.
                ImageView image = (ImageView) convertView;
                image.setImageBitmap(item.getBitmap());
                // Selection is matched by path, not by object, so a different ImageItem with the
                // same path still shows as selected.
                image.setBackgroundResource(indexOf(item.getImagePath()) >= 0
                        ? R.color.album_selected : android.R.color.transparent);
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        findViewById(R.id.album_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        PublicWay.activityList.remove(this);
        super.onDestroy();
    }

    private void loadImages() {
        // Only the DATA column, the file path, is queried, which is why getString(0) reads it
        // below; DATE_ADDED DESC puts the newest pictures first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setImagePath(c.getString(0));
                images.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
    }

    private void toggle(ImageItem item) {
        // Example: with three pictures selected and this path second, at is 1 and that entry is
        // removed; with nine selected and the path absent, the toast branch returns before any
        // redraw or event.
        int at = indexOf(item.getImagePath());
        if (at >= 0) {
            Bimp.tempSelectBitmap.remove(at);
        } else if (Bimp.tempSelectBitmap.size() < MAX) {
            Bimp.tempSelectBitmap.add(item);
        } else {
            Toast.makeText(this, R.string.album_max, Toast.LENGTH_SHORT).show();
            return;
        }
        // Redraws so highlights follow the new selection; the event tells listeners the shared
        // list changed.
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SharePhotoChangeEvent("AlbumActivity"));
    }

    /**
     * Linear scan by path over the shared selection, returning -1 when absent; path must be
     * non-null because equals is called on it.
     */
    private static int indexOf(String path) {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
                return i;
            }
        }
        return -1;
    }
}
