/*
 * Shows one picture from the shared Bimp.tempSelectBitmap list, chosen by the "ID" extra, and can
 * remove it from that list. Removal posts a SharePhotoChangeEvent so screens showing the selection
 * can refresh. The activity is kept in PublicWay.activityList while it is alive.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mirelix.bike.R;
import com.mirelix.bike.event.SharePhotoChangeEvent;
import com.mirelix.bike.utils.Bimp;
import com.mirelix.bike.utils.PublicWay;
import com.mirelix.tboard.ActivityBase;

import de.greenrobot.event.EventBus;

/**
 * Shows the chosen picture at index "ID" of the shared selection; delete takes it out of the
 * selection.
 */
public class GalleryActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        PublicWay.activityList.add(this);
        // A missing extra falls back to 0, the first picture.
        final int index = getIntent().getIntExtra("ID", 0);
        // An index past the end, such as 3 when three pictures are selected, closes the screen
        // before any view is bound.
        if (index >= Bimp.tempSelectBitmap.size()) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.gallery_image)).setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes by position, so later pictures shift down by one.
                Bimp.tempSelectBitmap.remove(index);
                EventBus.getDefault().post(new SharePhotoChangeEvent("GalleryActivity"));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        PublicWay.activityList.remove(this);
        super.onDestroy();
    }
}
