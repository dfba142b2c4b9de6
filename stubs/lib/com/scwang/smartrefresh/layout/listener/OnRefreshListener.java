// Small stand-in for the SmartRefreshLayout library's refresh listener, written from this app's callers (not the original).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
