// Small stand-in for the XRefreshView library, written from this app's callers (not the original).
// A FrameLayout around a list: pulling down at the list's top asks for a refresh, pulling up at
// its end asks for more (when pull-load is on and loading is not complete). The content follows
// the finger a little and springs back on release. Auto-load, pinned time and horizontal-move
// settings are accepted but not applied; a drag is only taken when it is mostly vertical.
package com.andview.refreshview;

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

public class XRefreshView extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private SimpleXRefreshListener listener;
    private boolean pullLoadEnable;
    private boolean loadComplete;
    private float downX;
    private float downY;
    private boolean dragging;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 40 * getResources().getDisplayMetrics().density;
    }

    /** Empty callbacks; the app overrides the ones it needs. */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    /** true: no more pull-up loading until it is set back to false. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
    }

    public void stopRefresh() {
        settle();
    }

    public void stopLoadMore() {
        settle();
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
                    refresh();
                } else if (dy < -threshold && canLoadMore()) {
                    loadMore();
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

    /** The hooks a pull goes through (SmartRefreshLayout's stand-in has its own). */
    protected boolean canRefresh() {
        return atTop();
    }

    protected boolean canLoadMore() {
        return pullLoadEnable && !loadComplete && atEnd();
    }

    protected void refresh() {
        if (listener != null) listener.onRefresh(true);
    }

    protected void loadMore() {
        if (listener != null) listener.onLoadMore(false);
    }

    protected boolean atTop() {
        View target = scrollTarget();
        return target == null || !target.canScrollVertically(-1);
    }

    protected boolean atEnd() {
        View target = scrollTarget();
        return target == null || !target.canScrollVertically(1);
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
