// Small stand-in for the LoadingDialog library, written from this app's callers (not the original).
// A Dialog holding a spinning ProgressBar. show() and close() may be called from any thread.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        onMain(() -> {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ProgressBar progressBar = new ProgressBar(context);
                int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
                progressBar.setPadding(pad, pad, pad, pad);
                dialog.setContentView(progressBar);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) dialog.show();
        });
    }

    public void close() {
        onMain(() -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else main.post(action);
    }
}
