/*
 * Screen for composing a new resource: onCreate inflates the layout, binds the views through
 * ButterKnife and turns the toolbar into an action bar with neither title nor up arrow, while the
 * cancel button closes the screen.
 */
package com.mirelix.tboard.roadtrust;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.bike.R;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.ui.view.NoScrollGridView;

public class NewResourceActivity extends ActivityBase {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.content)
    EditText contentView;

    @Bind(R.id.gallery)
    NoScrollGridView galleryView;

    @Bind(R.id.location_line)
    RelativeLayout locationLine;

    @Bind(R.id.traffic_line)
    RelativeLayout trafficLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rt_resource_new);

        // Must follow setContentView, because binding looks up views in the inflated layout;
        // toolbar and the other fields are null until this call.
        ButterKnife.bind(this);


        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

    }


    @OnClick(R.id.cancel_button)
    void clickCancelButton() {
        finish();
    }

    @OnClick(R.id.deliver_button)
    void clickDeliverButton() {

    }

}
