/*
 * Lets the user fill in a list of people and save them all to the server in one request. mList is
 * handed to AddSendAdapter and sent as it stands at save time. onCreate reads the token, builds
 * the views and adapter, then adds one blank row. Save first checks every row for a name and an
 * identity, then posts the whole list as JSON. An accepted save posts an EventBus event and closes
 * the screen; a refused or failed one keeps the form open.
 */
package com.dralefen.ywkj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.AddSendAdapter;
import com.dralefen.ywkj.entity.AddSendParentUserBean;
import com.dralefen.ywkj.entity.AddSendUserBean;
import com.dralefen.ywkj.entity.EventBusModel;
import com.dralefen.ywkj.jmessage.ToastUtil;
import com.dralefen.ywkj.tools.ParseJson;
import com.dralefen.ywkj.tools.UniCodeUtils;
import com.dralefen.ywkj.tools.UtilString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddSendActivity extends AppCompatActivity {

    private ImageView back_iv;
    private TextView add_tv;
    private TextView save_tv;
    private RecyclerView add_people_rv;
    /**
     * Shared with AddSendAdapter, so every change to it needs notifyDataSetChanged to show.
     * saveUser serializes it exactly as it is.
     */
    private List<AddSendUserBean> mList = new ArrayList<>();
    private AddSendAdapter mAdapter;
    private String api_token;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        setContentView(R.layout.activity_add_send);
        initView();
        initAddSendRv();
        // Starts the form with one blank row. This must come after initAddSendRv, because addUser
        // calls mAdapter.notifyDataSetChanged().
        addUser();
        setEvent();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        add_people_rv = findViewById(R.id.add_people_rv);
        add_tv = findViewById(R.id.add_tv);
        save_tv = findViewById(R.id.save_tv);
        back_iv = findViewById(R.id.back_iv);
    }

    private void setEvent() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser();
            }
        });
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first row with an empty name or identity. For example, with rows 0
                // to 2 and row 1 missing its identity, it scrolls to 1, tells the adapter to mark
                // position 1, and returns without saving.
                for (int i = 0; i < mList.size(); i++) {
                    if (UtilString.isEmpty(mList.get(i).getName()) || UtilString.isEmpty(mList.get(i).getIdentity())) {
                        ToastUtil.shortToast(AddSendActivity.this, "信息填写不完整");
                        add_people_rv.smoothScrollToPosition(i);
                        mAdapter.setRemindPosition(i);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                saveUser();
            }
        });
    }

    private void initAddSendRv() {
        add_people_rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddSendAdapter(this, R.layout.item_add_user, mList);
        add_people_rv.setAdapter(mAdapter);
    }

    private void addUser() {
        AddSendUserBean addSendUserBean = new AddSendUserBean();
        // New rows start with sex 1 and no name or identity, so a row added and left blank blocks
        // the save until it is filled in.
        addSendUserBean.setSex(1);
        mList.add(addSendUserBean);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the new last row; with 3 rows that is position 2.
        add_people_rv.smoothScrollToPosition(mList.size() - 1);
    }

    private void saveUser() {
        // The dialog stays up until one of the callbacks closes it, on the accepted, refused and
        // failed paths alike.
        loadingDialog.show();
        AddSendParentUserBean sendParentUserBean = new AddSendParentUserBean();
        // The whole list is wrapped in AddSendParentUserBean and serialized by Gson as the JSON
        // request body.
        sendParentUserBean.setData(mList);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(sendParentUserBean));
        Request request = new Request.Builder()
                .url("https://www.jobs-api.example/api/v1/user/create_send")
                .addHeader("Accept", "application/json; charset=utf-8")
                .addHeader("Authorization", "Bearer " + api_token)
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                AddSendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.close();
                        ToastUtil.shortToast(AddSendActivity.this, "保存失败");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() consumes the body.
                final String result = UniCodeUtils.decode(response.body().string());
                // The decoded text is held in a final local, so the main-thread runnable can use
                // it after this worker callback has returned.
                AddSendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refused save keeps the form open; ParseJson shows the server's reason.
                        if (!ParseJson.parse(AddSendActivity.this, result)) {
                            loadingDialog.close();
                            return;
                        }
                        // Tag 1 is what SendPeopleRecordActivity listens for to reload from page 1.
                        EventBus.getDefault().post(new EventBusModel<Object>(1, 0));
                        ToastUtil.shortToast(AddSendActivity.this, "保存成功");
                        loadingDialog.close();
                        // Closing happens only after the server accepted the save and the reload
                        // event has been posted.
                        finish();
                    }
                });
            }
        });
    }
}
