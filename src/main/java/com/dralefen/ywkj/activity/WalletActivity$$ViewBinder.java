/*
 * Binds the wallet screen's eight views to the activity's fields. Clicks on the withdraw button,
 * the no-data layout and the loading overlay go to the activity's onViewClicked. bind fills each
 * field once the content view exists, and unbind sets the same fields back to null.
 */
package com.dralefen.ywkj.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralefen.R;

public class WalletActivity$$ViewBinder<T extends com.dralefen.ywkj.activity.WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so each of these
    // ids has to stay in the activity's layout.
    view = finder.findRequiredView(source, R.id.textView_money, "field 'textViewMoney'");
    target.textViewMoney = finder.castView(view, R.id.textView_money, "field 'textViewMoney'");
    view = finder.findRequiredView(source, R.id.textView_non_present_money, "field 'textViewNonPresentMoney'");
    target.textViewNonPresentMoney = finder.castView(view, R.id.textView_non_present_money, "field 'textViewNonPresentMoney'");
    view = finder.findRequiredView(source, R.id.button_withdrawals, "field 'buttonWithdrawals' and method 'onViewClicked'");
    target.buttonWithdrawals = finder.castView(view, R.id.button_withdrawals, "field 'buttonWithdrawals'");
    // Each listener forwards to one shared handler, which switches on the view id. The debouncing
    // base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView_show, "field 'recyclerViewShow'");
    target.recyclerViewShow = finder.castView(view, R.id.recyclerView_show, "field 'recyclerViewShow'");
    view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.relativeLayout_position_nodata, "field 'relativeLayoutPositionNodata' and method 'onViewClicked'");
    target.relativeLayoutPositionNodata = finder.castView(view, R.id.relativeLayout_position_nodata, "field 'relativeLayoutPositionNodata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The loading overlay also gets a click listener. The handler has no case for this id, so
    // these taps do nothing.
    view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim' and method 'onViewClicked'");
    target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata'");
    target.frameLayoutPositionNodata = finder.castView(view, R.id.frameLayout_position_nodata, "field 'frameLayoutPositionNodata'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, one to one.
    target.textViewMoney = null;
    target.textViewNonPresentMoney = null;
    target.buttonWithdrawals = null;
    target.recyclerViewShow = null;
    target.xrefreshview = null;
    target.relativeLayoutPositionNodata = null;
    target.frameLayoutAnim = null;
    target.frameLayoutPositionNodata = null;
  }
}
