// Small stand-in for the XRefreshView library's load-more footer, written from this app's callers (not the original).
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A plain one-line footer view. */
public class XRefreshViewFooter extends TextView {
    public XRefreshViewFooter(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }
}
