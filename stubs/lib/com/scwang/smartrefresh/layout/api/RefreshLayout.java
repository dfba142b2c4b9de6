// Small stand-in for the SmartRefreshLayout library's layout interface, written from this app's callers (not the original).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
