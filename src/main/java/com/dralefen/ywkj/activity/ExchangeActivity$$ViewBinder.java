/*
 * Looks up the five views that ExchangeActivity uses by resource id, stores them in its fields and
 * sends clicks on two of them to onViewClicked. bind has to run before the activity reads any of
 * those fields. unbind clears the fields again.
 */
package com.dralefen.ywkj.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralefen.R;

public class ExchangeActivity$$ViewBinder<T extends ExchangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the id is absent from the
        // inflated layout, so a missing view fails right here rather than later as a null field.
        view = finder.findRequiredView(source, R.id.recyclerView_show, "field 'recyclerViewShow'");
        target.recyclerViewShow = finder.castView(view, R.id.recyclerView_show, "field 'recyclerViewShow'");
        view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
        target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
        view = finder.findRequiredView(source, R.id.relativeLayout_position_nodata, "field 'relativeLayoutPositionNodata' and method 'onViewClicked'");
        target.relativeLayoutPositionNodata = finder.castView(view, R.id.relativeLayout_position_nodata, "field 'relativeLayoutPositionNodata'");
        // The debouncing listener ignores repeated taps that arrive in quick succession, so a fast
        // double tap on the no-data view does not start two reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata'");
        target.frameLayoutPositionNodata = finder.castView(view, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata'");
        view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim' and method 'onViewClicked'");
        target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
        // Giving the loading overlay a listener makes it clickable, so it takes in taps that would
        // otherwise reach the list beneath it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the view fields are cleared. The click listeners set in bind stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.recyclerViewShow = null;
        target.xrefreshview = null;
        target.relativeLayoutPositionNodata = null;
        target.frameLayoutPositionNodata = null;
        target.frameLayoutAnim = null;
    }
}
