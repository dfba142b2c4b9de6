/*
 * Connects AlbumActivity's annotated fields and its click handler to the views in the inflated
 * layout. bind() looks up each view by resource id, casts it to the field's declared type and
 * stores it on the target. For the four clickable ids it attaches a ButterKnife debouncing
 * listener that forwards to target.onViewClicked. unbind() clears the stored references
 * afterwards, so bind must run first.
 */
package com.dralefen.ywkj.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.bm.library.PhotoView;
import com.dralefen.R;

/**
 * The type bound T lets the same binder serve AlbumActivity or any subclass, with target typed as
 * that subclass.
 */
public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted description if the id is absent from
    // the source layout, and castView casts to the field's declared type, so an id or type
    // mismatch surfaces at bind time.
    view = finder.findRequiredView(source, R.id.recyclerView_show, "field 'recyclerViewShow'");
    target.recyclerViewShow = finder.castView(view, R.id.recyclerView_show, "field 'recyclerViewShow'");
    view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    view = finder.findRequiredView(source, R.id.photoview, "field 'photoview'");
    target.photoview = finder.castView(view, R.id.photoview, "field 'photoview'");
    view = finder.findRequiredView(source, R.id.base_backIcon, "field 'baseBackIcon'");
    target.baseBackIcon = finder.castView(view, R.id.base_backIcon, "field 'baseBackIcon'");
    // base_backLayout is both stored as a field and given a click handler, which is why one lookup
    // serves two uses here.
    view = finder.findRequiredView(source, R.id.base_backLayout, "field 'baseBackLayout' and method 'onViewClicked'");
    target.baseBackLayout = finder.castView(view, R.id.base_backLayout, "field 'baseBackLayout'");
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_Title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_Title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textView_titleLeft, "field 'textViewTitleLeft'");
    target.textViewTitleLeft = finder.castView(view, R.id.textView_titleLeft, "field 'textViewTitleLeft'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.imageView_position_nodata, "field 'imageViewPositionNodata' and method 'onViewClicked'");
    target.imageViewPositionNodata = finder.castView(view, R.id.imageView_position_nodata, "field 'imageViewPositionNodata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata' and method 'onViewClicked'");
    target.frameLayoutPositionNodata = finder.castView(view, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // textView_titleRight has no field on the target, so it is looked up only to attach the click
    // listener.
    view = finder.findRequiredView(source, R.id.textView_titleRight, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Clears the 11 field references set in bind. The title-right view had no field, and the
   * listeners attached in bind are not touched here.
   */
  @Override
  public void unbind(T target) {
    target.recyclerViewShow = null;
    target.xrefreshview = null;
    target.frameLayoutAnim = null;
    target.photoview = null;
    target.baseBackIcon = null;
    target.baseBackLayout = null;
    target.textViewTitle = null;
    target.textViewTitleLeft = null;
    target.pager = null;
    target.imageViewPositionNodata = null;
    target.frameLayoutPositionNodata = null;
  }
}
