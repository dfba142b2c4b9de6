/*
 * Shows dispatched-person records, each with name, sex and identity, plus an expandable detail
 * block that exists only when the record has rules text. The expand state is kept on each bean, so
 * a tap flips the flag and a full rebind redraws every row from it. Delete posts the record id to
 * the server with the stored token; the reply is parsed on the main thread and the row leaves the
 * list only on success.
 */
package com.dralefen.ywkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.customadapter.CommonAdapter;
import com.dralefen.ywkj.adapter.customadapter.ViewHolder;
import com.dralefen.ywkj.entity.SendUserRecordBean;
import com.dralefen.ywkj.jmessage.ToastUtil;
import com.dralefen.ywkj.tools.ParseJson;
import com.dralefen.ywkj.tools.UniCodeUtils;
import com.dralefen.ywkj.tools.UtilString;

import java.io.IOException;
import java.util.List;

/**
 * 派遣人员记录Adapter
 */

public class SendUserRecordAdapter extends CommonAdapter<SendUserRecordBean.DataBean> {

    public SendUserRecordAdapter(Context context, int layoutId, List<SendUserRecordBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SendUserRecordBean.DataBean dataBean, final int position) {

        holder.setText(R.id.name_tv,dataBean.getName());
        TextView sexTv = holder.getView(R.id.sex_tv);
        // Sex 1 shows 男, every other value shows 女.
        if(dataBean.getSex() == 1){
            sexTv.setText("男");
        }else{
            sexTv.setText("女");
        }
        holder.setText(R.id.identity_tv,dataBean.getIdentity());

        final ImageView expandIv = holder.getView(R.id.expand_iv);
        final LinearLayout layoutExpand = holder.getView(R.id.layout_expand);
        LinearLayout layoutExpandContainArrow = holder.getView(R.id.layout_expand_contain_arrow);
        // With empty rules the arrow and detail block are hidden, and company, time, rules and
        // remark are not written for that row.
        if(UtilString.isEmpty(dataBean.getRules())){
            layoutExpandContainArrow.setVisibility(View.GONE);
        }else{
            layoutExpandContainArrow.setVisibility(View.VISIBLE);

            holder.setText(R.id.company_tv,dataBean.getCompany_name());
            holder.setText(R.id.time_tv,dataBean.getRegtime());
            holder.setText(R.id.rules_tv,dataBean.getRules());
            holder.setText(R.id.remark_tv,dataBean.getRemark());

            //判断是否是展开状态
            if(dataBean.isExpand()){
                // Recycled views keep their old visibility, so both branches set the block and the
                // icon each time.
                layoutExpand.setVisibility(View.VISIBLE);
                expandIv.setImageResource(R.mipmap.ic_expand);
            }else{
                layoutExpand.setVisibility(View.GONE);
                expandIv.setImageResource(R.mipmap.ic_expand_on);
            }

            // Flips the bean's flag rather than the views, so the state survives scrolling;
            // notifyDataSetChanged then applies it through the branch above.
            expandIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataBean.isExpand()){
                        dataBean.setExpand(false);
                    }else{
                        dataBean.setExpand(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        //删除
        holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the adapter must be created with one; the id is
                // sent as its decimal string.
                deleteUser((Activity) mContext,String.valueOf(dataBean.getId()),dataBean);
            }
        });
    }

    /**
     * 删除一条派遣记录
     */
    private void deleteUser(final Activity context, String id, final SendUserRecordBean.DataBean row){
        // The token comes from the private preferences file named "Activity"; a missing value
        // gives an empty string, so the header becomes just "Bearer ".
        SharedPreferences sharedPreferences= context.getSharedPreferences("Activity", Context.MODE_PRIVATE);
        String api_token = sharedPreferences.getString("api_token","");

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("id",id);
        Request request = new Request.Builder()
                .url("https://www.service.example/api/v1/user/delete_send")
                .addHeader("Authorization","Bearer "+api_token)
                .post(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient();
        // The call runs asynchronously. On failure the list stays as it was.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.shortToast(mContext,"删除失败");
                    }
                });
            }
            @Override
            public void onResponse(final Response response) throws IOException {

                // Runs on the OkHttp worker thread, so the body is read here and only the UI work
                // is posted to the main thread.
                String sendRecordResult = response.body().string();
                final String sendRecordResultStr = UniCodeUtils.decode(sendRecordResult);  //unicode解码

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // The row is removed only when the server accepted the delete;
                            // otherwise ParseJson shows the server's reason.
                            if (ParseJson.parse(mContext, sendRecordResultStr)) {
                                // Removal is by object, not by position, so the record bound when
                                // the button was tapped is the one removed even if the list
                                // changed while the request was pending.
                                mDatas.remove(row);
                                notifyDataSetChanged();
                                ToastUtil.shortToast(mContext,"删除成功");
                            }
                            // The decoded response is logged whether or not the delete succeeded.
                            Log.e("SendUserRecordAdapter",sendRecordResultStr);
                    }
                });
            }
        });
    }
}
