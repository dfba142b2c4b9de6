/*
 * Sends the user's resume for one job to the server in one static call. It reads the api token
 * from the "Activity" preferences and the resume id from the "data" preferences. With no token it
 * opens WXEntryActivity instead, and with no resume id it only shows a toast. Only when both are
 * present does it post job_id as a form with a Bearer header. The OkHttp reply arrives on a worker
 * thread, so every toast it leads to is posted to the main looper.
 */
package com.dralefen.searvice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dralefen.wxapi.WXEntryActivity;

import java.io.IOException;

public class CustomSearviceUtils {
    /**
     * The context is captured by the callbacks and used until the request ends, so it must be able
     * to start activities and show toasts. The resume id is only checked for being non-empty; only
     * job_id is sent.
     */
    public static void submitResume(final Context context, String job_id) {
        SharedPreferences api_token_pre = context.getSharedPreferences("Activity", Context.MODE_PRIVATE);
        final String api_token = api_token_pre.getString("api_token", "");
        SharedPreferences resume_id_pre = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String resume_id = resume_id_pre.getString("resume_id", "");
        Log.e("CustomSearviceUtils",resume_id);
        // An empty token, which is also the default when none was ever stored, sends the user to
        // WXEntryActivity, and no request is made.
        if ("".equals(api_token)) {
            final Intent intent = new Intent(context, WXEntryActivity.class);
            context.startActivity(intent);
        } else {
            if ("".equals(resume_id)) {
                Toast.makeText(context, "您还没有创建简历", Toast.LENGTH_SHORT).show();
            } else {
                OkHttpClient okHttpClient = new OkHttpClient();
                FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                formEncodingBuilder.add("job_id", job_id);
                Request.Builder requestBuilder = new Request.Builder().url("https://www.jobs-api.example/api/v1/resume_send/create")
                        .addHeader("Accept", "application/json; charset=utf-8")
                        .addHeader("Authorization", "Bearer " + api_token)
                        .post(formEncodingBuilder.build());
                Request request = requestBuilder.build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // This callback runs on an OkHttp worker thread, so the toast is posted to
                        // the main thread and the worker is free again.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "投递简历失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Status and body are read here, on the worker thread, because string()
                        // reads from the network stream. The main-thread runnable then sees only
                        // these two final copies.
                        final int code = response.code();
                        final String body = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Only HTTP 200 is parsed as JSON, and both of its branches toast
                                // the server's msg field. Any other status gets the fixed failure
                                // toast.
                                if (code==200){
                                    JSONObject jsonObject = JSON.parseObject(body);
                                    String resultCode = jsonObject.getString("code");
                                    if (resultCode.equals("1")){
                                        Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, "投递简历失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
