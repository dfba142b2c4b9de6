// Small stand-in for the SmartRefreshLayout library, written from this app's callers (not the original).
// A FrameLayout around a list with the same pull gestures as the XRefreshView stand-in: pulling down
// at the list's top calls the refresh listener (when refresh is enabled), pulling up at its end
// calls the load-more listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends XRefreshView implements RefreshLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout finishRefresh() {
        stopRefresh();
        return this;
    }

    public RefreshLayout finishLoadMore() {
        stopLoadMore();
        return this;
    }

    @Override
    protected boolean canRefresh() {
        return enableRefresh && onRefreshListener != null && atTop();
    }

    @Override
    protected boolean canLoadMore() {
        return onLoadMoreListener != null && atEnd();
    }

    @Override
    protected void refresh() {
        onRefreshListener.onRefresh(this);
    }

    @Override
    protected void loadMore() {
        onLoadMoreListener.onLoadMore(this);
    }
}
