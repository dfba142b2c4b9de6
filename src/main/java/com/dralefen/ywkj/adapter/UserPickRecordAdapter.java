/*
 * Lists customer records with name and mobile, and offers two actions per row: dial the number
 * once the CALL_PHONE permission is granted, and release the person on the server. A release shows
 * the shared loading dialog, posts the uid with the stored token, and parses the reply with Gson
 * on the OkHttp worker thread. Success is handed to a main-thread Handler as message 1000 with the
 * row position in arg1, which removes that row; when the list becomes empty an EventBus event is
 * posted.
 */
package com.dralefen.ywkj.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.customadapter.CommonAdapter;
import com.dralefen.ywkj.adapter.customadapter.ViewHolder;
import com.dralefen.ywkj.entity.CustomResultBean;
import com.dralefen.ywkj.entity.EventBusModel;
import com.dralefen.ywkj.entity.UserPickRecordBean;
import com.dralefen.ywkj.jmessage.ToastUtil;
import com.dralefen.ywkj.tools.UniCodeUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户记录Adapter
 */

public class UserPickRecordAdapter extends CommonAdapter<UserPickRecordBean.DataBean> {

    /**
     * One dialog per adapter. It is shown when a release starts and closed when the answer or a
     * failure arrives.
     */
    private LoadingDialog loadingDialog;

    public UserPickRecordAdapter(Context context, int layoutId, List<UserPickRecordBean.DataBean> datas) {
        super(context, layoutId, datas);
        // Built once from the constructor's context, which must be able to host a dialog.
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    protected void convert(ViewHolder holder, final UserPickRecordBean.DataBean dataBean, final int position) {
        TextView user_name_tv = holder.getView(R.id.user_name_tv);
        user_name_tv.setText(dataBean.getUsername());
        TextView user_mobile_tv = holder.getView(R.id.user_mobile_tv);
        user_mobile_tv.setText(dataBean.getMobile());

        //释放
        TextView release_tv = holder.getView(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and travels through the request to the
                // handler, which removes by that index.
                releaseUser(String.valueOf(dataBean.getUid()),position);
            }
        });

        //拨打电话
        ImageView phone_iv = holder.getView(R.id.phone_iv);
        phone_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a FragmentActivity for RxPermissions; each tap asks again,
                // and a denial only shows a toast.
                RxPermissions rxPermissions = new RxPermissions((FragmentActivity)mContext);
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                // The mobile is appended to "tel:" unchanged, and ACTION_DIAL
                                // opens the dialer with that number filled in.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getMobile()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                ToastUtil.shortToast(mContext, "拨打失败,请打开权限");
                            }
                        });
            }
        });

    }

    //释放人员
    private void releaseUser(String uid,final int position){
        // Shown before the request is built; it is closed by onFailure, by a refused or unparsable
        // reply, or by the handler after a success.
        loadingDialog.show();

        SharedPreferences sharedPreferences= mContext.getSharedPreferences("Activity", Context.MODE_PRIVATE);
        // The token is read from the private preferences file "Activity"; when absent the header
        // carries only "Bearer ".
        String api_token = sharedPreferences.getString("api_token","");
        OkHttpClient client = new OkHttpClient();
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("uid",uid);
        Request request = new Request.Builder()
                .url("https://www.service.example/api/v1/user/release")
                .addHeader("Accept","application/json; charset=utf-8")
                .addHeader("Authorization","Bearer "+api_token)
                .post(builder.build())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                loadingDialog.close();
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // Runs on the OkHttp worker thread; the list is not touched here, only the handler
                // changes it.
                String cancelResult = response.body().string();
                String cancelResultStr = UniCodeUtils.decode(cancelResult);  //unicode解码

                //google解析
                Gson cancelResultGson  = new Gson();
                CustomResultBean resultBean = null;
                try {
                    resultBean = cancelResultGson.fromJson(cancelResultStr,CustomResultBean.class);
                } catch (JsonSyntaxException e) {
                    // Not JSON: handled below as a refusal.
                }

                // Only code "1" removes the row (on the main thread) and triggers the refresh.
                if(resultBean != null && "1".equals(resultBean.getCode())){    //释放成功
                    // arg1 carries the row index; arg2 is unused.
                    handler.obtainMessage(1000, position, 0).sendToTarget();
                }else{
                    loadingDialog.close();
                }
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the adapter; handleMessage runs there, which must be the main thread for the list and
     * dialog updates.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000){
                loadingDialog.close();
                // Removes by index: with rows [A, B, C] and arg1 1, B is removed and C moves to
                // index 1.
                mDatas.remove(msg.arg1);
                notifyDataSetChanged();

                if(mDatas.size() == 0){
                    // Posted only when the last row is gone, so subscribers learn the list is
                    // empty; the event carries the values 0 and 0.
                    EventBus.getDefault().post(new EventBusModel<Integer>(0,0));
                }
            }
        }
    };
}
