/*
 * Binds the adapter's tv_date field to the row view with id senddate when a row is bound, and sets
 * that field back to null on unbind.
 */
package com.mirelix.tboard.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirelix.bike.R;

public class DynamicDetailAdapter$$ViewBinder<T extends DynamicDetailAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the view has no senddate child, and the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.senddate, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.senddate, "field 'tv_date'");
    }

    @Override
    public void unbind(T target) {
        target.tv_date = null;
    }
}
