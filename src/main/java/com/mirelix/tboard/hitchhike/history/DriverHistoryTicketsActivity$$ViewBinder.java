/*
 * Connects the driver history activity to its layout: bind finds the ticket list and toolbar by id
 * in the source and stores them in the target's fields, and unbind sets both back to null.
 */
package com.mirelix.tboard.hitchhike.history;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;

public class DriverHistoryTicketsActivity$$ViewBinder<T extends DriverHistoryTicketsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only labels the error raised when the layout lacks this view.
        view = finder.findRequiredView(source, R.id.ticket_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.ticket_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.mToolbar = null;
    }
}
