/*
 * Fetches the user's send records one page at a time and shows them in a refreshable list. mPage
 * and mList are shared by every load path. A refresh, whether from a pull-down or from an EventBus
 * event with tag 1, clears the list and asks for page 1; load-more raises mPage and appends.
 * getSendRecord takes the load type, so its callbacks know whether to finish the refresh or the
 * load-more, and on failure whether to step mPage back. An empty first page swaps the list for the
 * empty layout.
 */
package com.dralefen.ywkj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dralefen.ywkj.adapter.SendUserRecordAdapter;
import com.dralefen.ywkj.entity.EventBusModel;
import com.dralefen.ywkj.entity.SendUserRecordBean;
import com.dralefen.ywkj.jmessage.ToastUtil;
import com.dralefen.ywkj.tools.CollectionUtils;
import com.dralefen.ywkj.tools.UniCodeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendPeopleRecordActivity extends AppCompatActivity {
    private TextView mTvAdd;
    private RecyclerView mRecordRv;
    /**
     * These are the load types passed into getSendRecord. The callbacks branch on them to pick
     * which spinner to stop and how to treat an empty result.
     */
    private static final int LOAD_TYPE_REFRESH = 1;
    private static final int LOAD_TYPE_LOAD_MORE = 2;
    /**
     * Next page to request, starting at 1. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;
    private SendUserRecordAdapter mAdapter;
    private List<SendUserRecordBean.DataBean> mList = new ArrayList<>();
    private LinearLayout empty_layout;
    private SmartRefreshLayout refresh_layout;
    private ImageView back_iv;
    private String api_token;

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second onStart, such as after returning from AddSendActivity, from
        // registering twice, which EventBus rejects. Unregistering happens only in onDestroy, so
        // events still arrive while this screen is covered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel eventBusModel) {
        // Tag 1 resets to page 1 the same way a pull-down refresh does; other tags are ignored.
        if (eventBusModel.getTag() == 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mPage = 1;
            getSendRecord(LOAD_TYPE_REFRESH);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_people);
        SharedPreferences sharedPreferences = getSharedPreferences("Activity", MODE_PRIVATE);
        api_token = sharedPreferences.getString("api_token", "");
        getSendRecord(LOAD_TYPE_REFRESH);
        initView();
        initRecordRv();
        initRefresh();
    }

    private void initView() {
        mTvAdd = findViewById(R.id.add_tv);
        empty_layout = findViewById(R.id.empty_layout);
        refresh_layout = findViewById(R.id.refresh_layout);
        mRecordRv = findViewById(R.id.user_send_record_rv);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendPeopleRecordActivity.this, AddSendActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initRecordRv() {
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SendUserRecordAdapter(this, R.layout.item_send_user_record, mList);
        mRecordRv.setAdapter(mAdapter);
    }

    private void initRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared before the request, so page 1 replaces the old rows instead
                // of being appended to them.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPage = 1;
                getSendRecord(LOAD_TYPE_REFRESH);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up first, so the URL asks for the next page; with pages 1
                // and 2 loaded, this fetches page 3.
                mPage++;
                getSendRecord(LOAD_TYPE_LOAD_MORE);
            }
        });
    }

    private void getSendRecord(int loadType) {
        // The page is sent only as a query parameter; this GET carries the Bearer token but no
        // Accept header.
        String url = "https://www.jobs-api.example/api/v1/user/send_list?page=" + mPage;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + api_token)
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                SendPeopleRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failed page is asked for again on the next load-more.
                        if (loadType == LOAD_TYPE_REFRESH) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                            mPage--;
                        }
                        ToastUtil.shortToast(SendPeopleRecordActivity.this, "加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reading the body and parsing it with Gson both happen on the worker thread, and
                // only the parsed bean crosses to the main thread. Gson returns null for an empty
                // body.
                String s = UniCodeUtils.decode(response.body().string());
                SendUserRecordBean sendUserRecordBean = new Gson().fromJson(s, SendUserRecordBean.class);
                SendPeopleRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadType == LOAD_TYPE_REFRESH) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                        // A null bean or empty data is handled by load type. On refresh, the list
                        // is hidden behind the empty layout; on load-more, a toast says there is
                        // nothing more and the rows stay as they are.
                        if (sendUserRecordBean == null ||
                                CollectionUtils.isEmpty(sendUserRecordBean.getData())) {
                            if (loadType == LOAD_TYPE_REFRESH) {
                                empty_layout.setVisibility(View.VISIBLE);
                                refresh_layout.setVisibility(View.GONE);
                            } else {
                                ToastUtil.shortToast(SendPeopleRecordActivity.this, "没有更多了~");
                            }
                        } else {
                            // A non-empty page always makes the list visible again, undoing an
                            // earlier empty state.
                            empty_layout.setVisibility(View.GONE);
                            refresh_layout.setVisibility(View.VISIBLE);
                            mList.addAll(sendUserRecordBean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onStart.
        EventBus.getDefault().unregister(this);
    }
}
