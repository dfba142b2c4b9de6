// Small stand-in for the AlertView library's dismiss listener, written from this app's callers (not the original).
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object alertView);
}
