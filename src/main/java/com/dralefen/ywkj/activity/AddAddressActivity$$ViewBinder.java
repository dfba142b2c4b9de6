/*
 * Wires the address screen's views to its fields and forwards row clicks to it. bind looks up each
 * view in the source by id, casts it into the matching field on the target, and gives the four row
 * layouts a click listener that calls the target's onViewClicked. unbind later nulls those same
 * fields. bind must run before the activity touches any field, which the activity ensures by
 * binding right after setContentView.
 */
package com.dralefen.ywkj.activity;

import android.view.View;

import com.dralefen.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: a missing id makes findRequiredView fail, and the quoted
     * description names the field (and click method) in that error. The one local view is reused
     * for every lookup, so each listener must be attached before the next lookup overwrites it.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon_account_right, "field 'iconAccountRight'");
        // castView converts the found View to the field's declared type, here TextView, and uses
        // the same description if that cast fails.
        target.iconAccountRight = finder.castView(view, R.id.icon_account_right, "field 'iconAccountRight'");
        view = finder.findRequiredView(source, R.id.textView_account_hint, "field 'textViewAccountHint'");
        target.textViewAccountHint = finder.castView(view, R.id.textView_account_hint, "field 'textViewAccountHint'");
        view = finder.findRequiredView(source, R.id.relativeLayout_account, "field 'relativeLayoutAccount' and method 'onViewClicked'");
        target.relativeLayoutAccount = finder.castView(view, R.id.relativeLayout_account, "field 'relativeLayoutAccount'");
        // The debouncing listener drops a click that arrives right after one was handled, so a
        // double tap opens only one editor. All four rows share one handler, which tells them
        // apart by view id.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.icon_bank_name_right, "field 'iconBankNameRight'");
        target.iconBankNameRight = finder.castView(view, R.id.icon_bank_name_right, "field 'iconBankNameRight'");
        view = finder.findRequiredView(source, R.id.textView_bank_name_hint, "field 'textViewBankNameHint'");
        target.textViewBankNameHint = finder.castView(view, R.id.textView_bank_name_hint, "field 'textViewBankNameHint'");
        view = finder.findRequiredView(source, R.id.relativeLayout_bank_name, "field 'relativeLayoutBankName' and method 'onViewClicked'");
        target.relativeLayoutBankName = finder.castView(view, R.id.relativeLayout_bank_name, "field 'relativeLayoutBankName'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.icon_open_account_right, "field 'iconOpenAccountRight'");
        target.iconOpenAccountRight = finder.castView(view, R.id.icon_open_account_right, "field 'iconOpenAccountRight'");
        view = finder.findRequiredView(source, R.id.textView_open_account_hint, "field 'textViewOpenAccountHint'");
        target.textViewOpenAccountHint = finder.castView(view, R.id.textView_open_account_hint, "field 'textViewOpenAccountHint'");
        view = finder.findRequiredView(source, R.id.relativeLayout_open_account, "field 'relativeLayoutOpenAccount' and method 'onViewClicked'");
        target.relativeLayoutOpenAccount = finder.castView(view, R.id.relativeLayout_open_account, "field 'relativeLayoutOpenAccount'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.icon_bank_num_right, "field 'iconBankNumRight'");
        target.iconBankNumRight = finder.castView(view, R.id.icon_bank_num_right, "field 'iconBankNumRight'");
        view = finder.findRequiredView(source, R.id.textView_bank_num_hint, "field 'textViewBankNumHint'");
        target.textViewBankNumHint = finder.castView(view, R.id.textView_bank_num_hint, "field 'textViewBankNumHint'");
        view = finder.findRequiredView(source, R.id.relativeLayout_bank_num, "field 'relativeLayoutBankNum' and method 'onViewClicked'");
        target.relativeLayoutBankNum = finder.castView(view, R.id.relativeLayout_bank_num, "field 'relativeLayoutBankNum'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // The loading overlay only gets a field here; the activity installs its own click listener
        // on it.
        view = finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
        target.frameLayoutAnim = finder.castView(view, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    }

    /**
     * Clears all thirteen fields bound in bind so the target stops holding its views; after this,
     * any field access in the activity sees null.
     */
    @Override public void unbind(T target) {
        target.iconAccountRight = null;
        target.textViewAccountHint = null;
        target.relativeLayoutAccount = null;
        target.iconBankNameRight = null;
        target.textViewBankNameHint = null;
        target.relativeLayoutBankName = null;
        target.iconOpenAccountRight = null;
        target.textViewOpenAccountHint = null;
        target.relativeLayoutOpenAccount = null;
        target.iconBankNumRight = null;
        target.textViewBankNumHint = null;
        target.relativeLayoutBankNum = null;
        target.frameLayoutAnim = null;
    }
}
