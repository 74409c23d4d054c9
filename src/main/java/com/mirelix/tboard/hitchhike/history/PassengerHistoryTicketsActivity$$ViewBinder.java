/*
 * Connects the passenger history activity to its layout: bind finds the toolbar and ticket list by
 * id in the source and stores them in the target's fields, and unbind clears both to null.
 */
package com.mirelix.tboard.hitchhike.history;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;

public class PassengerHistoryTicketsActivity$$ViewBinder<T extends PassengerHistoryTicketsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted name only labels the error raised if the layout lacks this view.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.ticket_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.ticket_list, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.listView = null;
    }
}
