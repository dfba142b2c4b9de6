/*
 * Connects GoodsActivity's view fields to the views in its layout and wires its exchange button.
 * bind looks up each required view by id in source, casts it to the field's type and stores it on
 * target; the exchange view also gets a click listener that calls target.onViewClicked. unbind
 * nulls the same fields, so they are only valid between the two calls.
 */
package com.dralefen.ywkj.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralefen.R;

public class GoodsActivity$$ViewBinder<T extends GoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description when source lacks
    // the id, so a layout missing any of these views breaks binding.
    view = finder.findRequiredView(source, R.id.imageView_pic, "field 'imageViewPic'");
    target.imageViewPic = finder.castView(view, R.id.imageView_pic, "field 'imageViewPic'");
    view = finder.findRequiredView(source, R.id.textView_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textView_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textView_credit, "field 'textViewCredit'");
    target.textViewCredit = finder.castView(view, R.id.textView_credit, "field 'textViewCredit'");
    view = finder.findRequiredView(source, R.id.textView_stock, "field 'textViewStock'");
    target.textViewStock = finder.castView(view, R.id.textView_stock, "field 'textViewStock'");
    view = finder.findRequiredView(source, R.id.textView_introduce, "field 'textViewIntroduce'");
    target.textViewIntroduce = finder.castView(view, R.id.textView_introduce, "field 'textViewIntroduce'");
    // The description names both the field and the method because this one view backs the exchange
    // field and the click handler.
    view = finder.findRequiredView(source, R.id.textView_exchange, "field 'textViewExchange' and method 'onViewClicked'");
    target.textViewExchange = finder.castView(view, R.id.textView_exchange, "field 'textViewExchange'");
    // DebouncingOnClickListener turns rapid repeat taps into a single doClick, so a double tap
    // does not open the address screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.imageViewPic = null;
    target.textViewName = null;
    target.textViewCredit = null;
    target.textViewStock = null;
    target.textViewIntroduce = null;
    target.textViewExchange = null;
    target.frameLayoutAnim = null;
  }
}
