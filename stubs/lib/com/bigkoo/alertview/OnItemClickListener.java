// Small stand-in for the AlertView library's click listener, written from this app's callers (not the original).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: destructive then other items from 0; the cancel button is -1. */
    void onItemClick(Object alertView, int position);
}
