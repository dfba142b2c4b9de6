/*
 * Shows pick records page by page, with load-more only, because pull-down refresh is switched off
 * in bindView. getPickRecord enqueues a request for mPage. The response text is stored in
 * userPickResult and signalled to the main thread through handler, while failures go through
 * runOnUiThread. mLoadType, set by the listeners before each call, tells both paths whether a
 * reply is the first page or one to append. An EventBus event with tag 0 switches to the empty
 * layout.
 */
package com.dralefen.ywkj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.UserPickRecordAdapter;
import com.dralefen.ywkj.entity.EventBusModel;
import com.dralefen.ywkj.entity.UserPickRecordBean;
import com.dralefen.ywkj.fragment.MineFragent;
import com.dralefen.ywkj.tools.CollectionUtils;
import com.dralefen.ywkj.tools.UniCodeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPickRecordActivity extends AppCompatActivity {

    private ImageView back_iv;
    private RecyclerView user_pick_record_rv;
    private LinearLayout empty_layout;
    private UserPickRecordAdapter mAdapter;
    private SmartRefreshLayout refresh_layout;
    private String api_token;
    private int mPage = 1;//页码
    private int mLoadType = 0;//加载方式 0是刷新 1是加载更多 默认是刷新
    private List<UserPickRecordBean.DataBean> dataBeans = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel eventBusModel) {
        // Tag 0 only swaps the visible layouts; it neither clears dataBeans nor resets mPage.
        if (eventBusModel.getTag() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on pause as well as on destroy, so the flag is already up once another screen covers
        // this one.
        MineFragent.needReloadbanner = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MineFragent.needReloadbanner = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pick_record);
        api_token = getSharedPreferences("Activity", MODE_PRIVATE)
                .getString("api_token", "");
        bindView();
        setEvent();
        initRvConfig();
        getPickRecord();
    }

    private void bindView() {
        back_iv = findViewById(R.id.back_iv);
        user_pick_record_rv = findViewById(R.id.user_pick_record_rv);
        refresh_layout = findViewById(R.id.refresh_layout);
        // With refresh disabled, a pull never fires the refresh listener set in setEvent. After
        // the first load-more, mLoadType therefore stays 1.
        refresh_layout.setEnableRefresh(false);
        empty_layout = findViewById(R.id.empty_layout);
    }

    private void initRvConfig() {
        mAdapter = new UserPickRecordAdapter(this, R.layout.item_user_pick_record, dataBeans);
        user_pick_record_rv.setLayoutManager(new LinearLayoutManager(this));
        user_pick_record_rv.setAdapter(mAdapter);
    }

    private void setEvent() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page goes up before the request, and mLoadType switches to append mode; with
                // page 1 shown, this asks for page 2.
                mPage++;
                mLoadType = 1;
                getPickRecord();
            }
        });
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                mLoadType = 0;
                dataBeans.clear();
                getPickRecord();
            }
        });
    }

    /**
     * mPage is read into the URL right away, but mLoadType is read only later in the callbacks, so
     * callers set both before calling.
     */
    private void getPickRecord() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.jobs-api.example/api/v1/user/pick_list?page=" + mPage)
                .addHeader("Authorization", "Bearer " + api_token)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                UserPickRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load-more keeps the rows and asks for the same page next time.
                        if (mLoadType == 1) {
                            refresh_layout.finishLoadMore();
                            mPage--;
                        } else {
                            // A failed first load shows the empty layout.
                            empty_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The decoded body travels through the userPickResult field, not the message;
                // message 666 only signals the handler to read it.
                userPickResult = UniCodeUtils.decode(response.body().string());
                handler.sendEmptyMessage(666);
            }
        });
    }

    private String userPickResult;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is
     * created with the activity on the main thread, so handleMessage runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                UserPickRecordBean recordBean = new Gson().fromJson(userPickResult, UserPickRecordBean.class);
                // The empty checks apply only to refresh (mLoadType 0). A load-more answer without
                // rows (an empty or refused body) appends nothing and leaves that page to ask again.
                if (mLoadType == 0) {
                    refresh_layout.finishRefresh();
                    if (recordBean == null) {
                        empty_layout.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.GONE);
                        return;
                    }
                    if (CollectionUtils.isEmpty(recordBean.getData())) {
                        empty_layout.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    refresh_layout.finishLoadMore();
                    // With pages 1 and 2 shown, a null answer for page 3 sets mPage back to 2, so
                    // the next load-more asks for page 3 again.
                    if (recordBean == null || recordBean.getData() == null) {
                        mPage--;
                        return;
                    }
                }
                // Reached on a refresh with rows or a load-more with non-null data. Rows are only
                // appended here; the refresh listener is what clears dataBeans.
                empty_layout.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.VISIBLE);
                dataBeans.addAll(recordBean.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

}
