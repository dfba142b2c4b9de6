// Small stand-in for the SmartRefreshLayout library, written from this app's callers (not the original).
// A FrameLayout around a list: pulling down at the list's top calls the refresh listener (when
// refresh is enabled), pulling up at its end calls the load-more listener. The content follows the
// finger a little and springs back on release or when a finish method is called.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private float downX;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 40 * getResources().getDisplayMetrics().density;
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
        settle();
        return this;
    }

    public RefreshLayout finishLoadMore() {
        settle();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = canPull(ev.getX() - downX, ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) dragging = canPull(ev.getX() - downX, dy);
                if (dragging && getChildCount() > 0) {
                    getChildAt(0).setTranslationY(Math.max(-3 * threshold, Math.min(3 * threshold, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                settle();
                if (dy > threshold && canRefresh()) {
                    onRefreshListener.onRefresh(this);
                } else if (dy < -threshold && canLoadMore()) {
                    onLoadMoreListener.onLoadMore(this);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canPull(float dx, float dy) {
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        return dy > 0 ? canRefresh() : canLoadMore();
    }

    private boolean canRefresh() {
        View target = scrollTarget();
        return enableRefresh && onRefreshListener != null && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        View target = scrollTarget();
        return onLoadMoreListener != null && (target == null || !target.canScrollVertically(1));
    }

    private void settle() {
        if (getChildCount() > 0 && getChildAt(0).getTranslationY() != 0) {
            getChildAt(0).animate().translationY(0).setDuration(200).start();
        }
    }

    /** The list inside: the first scrolling view found, else the first child. */
    private View scrollTarget() {
        View found = findScrolling(this);
        return found != null ? found : (getChildCount() > 0 ? getChildAt(0) : null);
    }

    private static View findScrolling(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView || child instanceof ScrollView) return child;
            View found = child instanceof ViewGroup ? findScrolling((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
