package com.dralefen.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the WeChat sign-in entry: WeChat sign-in is a sign-in service that is not rebuilt
 * here. This screen only says so; it signs nobody in and stores no token.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("暂不支持微信登录");
        setContentView(textView);
    }
}
