/*
 * Binds the fragment's resource list. bind finds the required view with id resource_list in the
 * source and casts it into the target's resourceListView field, and unbind sets that field back to
 * null.
 */
package com.mirelix.tboard.roadtrust.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mirelix.bike.R;

public class RtResourceListFragment$$ViewBinder<T extends com.mirelix.tboard.roadtrust.discovery.RtResourceListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the field, so a failed lookup or cast can report which
        // binding broke.
        view = finder.findRequiredView(source, R.id.resource_list, "field 'resourceListView'");
        target.resourceListView = finder.castView(view, R.id.resource_list, "field 'resourceListView'");
    }

    @Override
    public void unbind(T target) {
        target.resourceListView = null;
    }
}
