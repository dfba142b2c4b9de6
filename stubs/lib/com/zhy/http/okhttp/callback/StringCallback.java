// Small stand-in for the okhttputils library's StringCallback, written from this app's callers (not the original).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Receives the body of a finished request as text. Both methods are called on the main thread. */
public abstract class StringCallback {
    /** A network failure, or a reply whose HTTP status is not 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
