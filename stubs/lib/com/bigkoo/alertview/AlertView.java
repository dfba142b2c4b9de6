// Small stand-in for the AlertView library, written from this app's callers (not the original).
// It shows an android.app.AlertDialog: an ActionSheet as a list, an Alert as a message with a
// button; cancel is always the negative button.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the dialog on android.app.AlertDialog rather than drawing the library's own sheet. In
 * Alert style only the first destructive-or-other item becomes a button and the rest are dropped,
 * whereas the library shows every button.
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final String title;
    private final String msg;
    private final String cancel;
    private final String[] items;
    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        List<String> all = new ArrayList<>();
        if (destructive != null) all.addAll(Arrays.asList(destructive));
        if (others != null) all.addAll(Arrays.asList(others));
        this.items = all.toArray(new String[0]);
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) return;
        DialogInterface.OnClickListener click = (d, which) -> {
            int position;
            if (which == DialogInterface.BUTTON_NEGATIVE) position = -1;
            else if (which == DialogInterface.BUTTON_POSITIVE) position = 0;
            else position = which;
            if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, position);
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (style == Style.ActionSheet) {
            // A list cannot sit under a message, so a message goes into the title.
            String head = msg == null ? title : (title == null ? msg : title + "\n" + msg);
            if (head != null) builder.setTitle(head);
            builder.setItems(items, click);
        } else {
            if (title != null) builder.setTitle(title);
            if (msg != null) builder.setMessage(msg);
            if (items.length > 0) builder.setPositiveButton(items[0], click);
        }
        if (cancel != null) builder.setNegativeButton(cancel, click);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(AlertView.this);
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
