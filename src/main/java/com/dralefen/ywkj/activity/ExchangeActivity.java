/*
 * Shows a paged list of exchange records fetched by POST with a bearer token taken from shared
 * preferences. onCreate binds the views, reads the token and extras, then builds the list and its
 * refresh control and issues the first page request. Pull-down, the no-data view and a successful
 * delete all reset url to page 1 with status REFRESH. Pull-up follows the next_page_url of the
 * last parsed response with status LOADMORE. doPostRecord's callback reads status to choose
 * between replacing and appending rows and which indicator to stop. The inner adapter shares the
 * activity's url, status, token and refresh view.
 */
package com.dralefen.ywkj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.dralefen.R;
import com.dralefen.ywkj.bean.ExchangePOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExchangeActivity extends BaseActivity {

    @Bind(R.id.recyclerView_show)
    RecyclerView recyclerViewShow;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.relativeLayout_position_nodata)
    RelativeLayout relativeLayoutPositionNodata;
    @Bind(R.id.frameLayout_position_nodata)
    FrameLayout frameLayoutPositionNodata;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;

    private Activity mContext;
    /**
     * Request target for the next doPostRecord call. Every caller overwrites it before calling.
     */
    private String url = "";
    private String type = "";
    private String api_token = "";
    private MyRecyclerViewExchangeAdapter recyclerViewExchangeAdapter;
    /**
     * Last successfully parsed page. It stays null until the first response passes ParseJson, and
     * load-more reads next_page_url from it.
     */
    private ExchangePOJO result;

    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Set before or just after each request. The response and error callbacks read it to decide
     * which indicator to stop and whether to replace or append rows.
     */
    private int status = REFRESH;

    /**
     * Backing list handed to the adapter. The adapter mutates this same object through reloadAll.
     */
    private List<ExchangePOJO.DataBean> totalList = new ArrayList<ExchangePOJO.DataBean>();
    /**
     * Rows of the most recently received page only, not the accumulated list.
     */
    private List<ExchangePOJO.DataBean> listRecord = new ArrayList<ExchangePOJO.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dummy);
        // Binding has to come before initView, which dereferences every bound field.
        ButterKnife.bind(this);
        mContext = this;

        // initData runs first because the request issued at the end of initView needs url and
        // api_token.
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.service.example/api/v1/product/record?page=1";
        // A missing token becomes "" and the header is sent as "Bearer " alone.
        SharedPreferences sharedPreferences = getSharedPreferences("Activity", MODE_PRIVATE);
        api_token = sharedPreferences.getString("api_token", "");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The default "" is used when the extras lack the key.
            type = bundle.getString("type", "");
        }
    }

    private void initView() {
        setBackBtn();
        setTitle("兑换记录");
        xrefreshview.setPullLoadEnable(true);
        recyclerViewShow.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerViewShow.setLayoutManager(linearLayoutManager);
        //设置动画
        recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
        // The loading overlay stays visible until the first response or error hides it.
        frameLayoutAnim.setVisibility(View.VISIBLE);

        recyclerViewExchangeAdapter = new MyRecyclerViewExchangeAdapter(totalList, mContext);
        recyclerViewShow.setAdapter(recyclerViewExchangeAdapter);
        // With auto load-more off, the next page is requested only when the user pulls up at the
        // end of the list.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        recyclerViewExchangeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                url = "https://www.service.example/api/v1/product/record?page=1";
                status = REFRESH;
                // Clears an earlier "load complete" mark so that pull-up works again after the
                // list is reset to page 1.
                xrefreshview.setLoadComplete(false);
                doPostRecord();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // next_page_url comes from the last parsed response, if one was parsed yet.
                if (result != null && result.getNext_page_url() != null) {
                    // Requests are delivered through an asynchronous callback, so setting status
                    // just after issuing the request still happens before the response is handled.
                    url = toHttps(result.getNext_page_url());
                    doPostRecord();
                    status = LOADMORE;
                } else {
                    // No parsed page or no next link means pull-up ends at once with the footer's
                    // complete state.
                    xrefreshview.setLoadComplete(true);
                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        doPostRecord();
    }

    private static String toHttps(String link) {
        if (link != null && link.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + link.substring(7);
        }
        return link;
    }

    /**
     * POSTs with no body parameters to the current url. Both callbacks act on whatever status
     * holds when the response arrives.
     */
    private void doPostRecord() {
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure it hides the overlay and stops whichever indicator matches
                        // status, so the pull animation does not hang.
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (status == REFRESH) {
                            xrefreshview.stopRefresh();
                        } else if (status == LOADMORE) {
                            xrefreshview.stopLoadMore();
                        }
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        // A response ParseJson rejects only hides the spinner and stops the pull.
                        if (ParseJson.parse(mContext, response)) {
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // result is replaced on every accepted response, so the next load-more
                            // always follows the newest page's link.
                            result = gson.fromJson(response, ExchangePOJO.class);
                            listRecord = result.getData();
                            // An empty string, a null value or the literal text "null" all count
                            // as "no further page". This marks loading complete while still
                            // showing the rows just received.
                            if ("".equals(result.getNext_page_url()) || result.getNext_page_url() == null || "null".equals(result.getNext_page_url())) {
                                xrefreshview.setLoadComplete(true);
                            }
                            if (listRecord.size() > 0) {
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    // Replace on refresh, append on load-more. For example, 10
                                    // rows shown plus a second page of 10 gives 20 rows in
                                    // totalList.
                                    recyclerViewExchangeAdapter.reloadAll(listRecord, true);
                                } else if (status == LOADMORE) {
                                    xrefreshview.stopLoadMore();
                                    recyclerViewExchangeAdapter.reloadAll(listRecord, false);
                                }
                            } else {
                                // An empty first page empties the list and shows the tappable
                                // no-data view. An empty later page only shows a toast.
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    recyclerViewExchangeAdapter.reloadAll(listRecord, true);
                                    frameLayoutPositionNodata.setVisibility(View.VISIBLE);
                                } else if (status == LOADMORE) {
                                    xrefreshview.stopLoadMore();
                                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            frameLayoutAnim.setVisibility(View.GONE);
                            if (status == REFRESH) {
                                xrefreshview.stopRefresh();
                            } else if (status == LOADMORE) {
                                xrefreshview.stopLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * The no-data view retries page 1 with the overlay shown. Taps on the overlay reach the empty
     * second case and do nothing.
     */
    @OnClick({R.id.relativeLayout_position_nodata, R.id.frameLayout_anim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_position_nodata:
                url = "https://www.service.example/api/v1/product/record?page=1";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                xrefreshview.setLoadComplete(false);
                doPostRecord();
                break;
            case R.id.frameLayout_anim:
                break;

        }
    }

    /**
     * Renders exchange records from the list passed in, which is the activity's totalList. It also
     * handles a confirm dialog: choosing the confirm button posts a delete with PARAM_ID and, on
     * success, reloads page 1 through the activity's doPostRecord.
     */
    public class MyRecyclerViewExchangeAdapter extends BaseRecyclerAdapter<MyRecyclerViewExchangeAdapter.SimpleAdapterViewHolder> implements OnItemClickListener, OnDismissListener {
        private List<ExchangePOJO.DataBean> list;
        private AlertView alertDelete;
        /**
         * Value sent as the "id" parameter of the delete request.
         */
        private String PARAM_ID = "";
        private Context context;

        public MyRecyclerViewExchangeAdapter(List<ExchangePOJO.DataBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
            final ExchangePOJO.DataBean data = list.get(position);
            holder.textView_goods.setText(data.getProduct_name());
            holder.textView_price.setText("兑换积分 : " + data.getCost());
            holder.textView_name.setText("收货人 : " + data.getName());
            holder.textView_phone.setText("手机 : " + data.getMobile());
            // Reads the name from the nested area object rather than from a flat field.
            holder.textView_city.setText("城市 : " + data.getArea_place().getName());
            holder.textView_address.setText("详细地址 : " + data.getAddress());
            holder.textView_company.setText("物流公司 : " + data.getExpress_name());
            holder.textView_number.setText("物流单号 : " + data.getExpress_num());
            holder.textView_status.setText(data.getStatus_name());
            holder.textView_date.setText(data.getCreated_at());
            // Compared as a string, so only status "3" gets the green background. Every other
            // value, null included, gets gray.
            if ("3".equals(data.getStatus())) {
                holder.textView_status.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
            } else {
                holder.textView_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            }
        }

        private void showDelete(String id) {
            alertDelete = new AlertView("提示", "请确认是否删除该地址", "取消",
                    new String[]{"确定"}, null, context, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
            alertDelete.show();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // A single view type for every row.
            return 0;
        }

        @Override
        public int getAdapterItemCount() {
            // This count bounds the positions passed to onBindViewHolder.
            return list.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view, false);
        }

        public void setData(List<ExchangePOJO.DataBean> list) {
            // Replacing the reference means the adapter stops sharing totalList. Later reloadAll
            // calls then no longer change the activity's list.
            this.list = list;
            this.notifyDataSetChanged();
        }

        public ExchangePOJO.DataBean getItem(int position) {
            // Positions past the end return null instead of throwing. A negative position still
            // throws.
            return position < list.size() ? list.get(position) : null;
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_exchange, parent, false);
            return new SimpleAdapterViewHolder(v, true);
        }

        public void reloadAll(List<ExchangePOJO.DataBean> list, boolean isClear) {
            // With isClear set, the argument must not be this.list itself, or clearing would leave
            // nothing to add.
            if (isClear)
                this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void insert(ExchangePOJO.DataBean user, int position) {
            // The inherited helpers act on the adapter's current list, which is totalList unless
            // setData replaced it.
            insert(list, user, position);
        }

        public void remove(int position) {
            remove(list, position);
        }

        public void clear() {
            clear(list);
        }

        @Override
        public void onItemClick(Object o, int position) {
            // The identity check makes only events from this dialog act. Position 0 is the single
            // confirm button, and any other position dismisses.
            if (o == alertDelete) {
                if (position == 0) {
                    //确定
                    frameLayoutAnim.setVisibility(View.VISIBLE);
                    doPostDelete();
                } else {
                    alertDelete.dismiss();
                }
            }
        }

        private void doPostDelete() {
            String url_cancel = "https://www.service.example/api/v1/address/delete";
            OkHttpUtils
                    .post()
                    .url(url_cancel)
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + api_token)
                    .addParams("id", PARAM_ID)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // Failure only shows a toast. The list and the refresh state are left
                            // as they were.
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("----->", "" + response);
                            if (ParseJson.parse(context, response)) {
                                // A delete the server accepts triggers a fresh first-page load,
                                // which replaces the whole list. A rejected response triggers
                                // nothing further.
                                url = "https://www.service.example/api/v1/product/record?page=1";
                                status = REFRESH;
                                xrefreshview.setLoadComplete(false);
                                doPostRecord();
                            }
                        }
                    });

        }

        @Override
        public void onDismiss(Object o) {

        }

        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            public int position;

            private RelativeLayout relativeLayout_bank_card;
            private TextView textView_goods;
            private TextView textView_price;
            private TextView textView_name;
            private TextView textView_phone;
            private TextView textView_city;
            private TextView textView_address;
            private TextView textView_company;
            private TextView textView_number;
            private TextView textView_status;
            private TextView textView_date;

            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                // Holders built with isItem false, as getViewHolder does, keep every view field
                // null. Only holders from onCreateViewHolder can be bound.
                if (isItem) {
                    relativeLayout_bank_card = itemView.findViewById(R.id.relativeLayout_bank_card);
                    textView_goods = itemView.findViewById(R.id.textView_goods);
                    textView_price = itemView.findViewById(R.id.textView_price);
                    textView_name = itemView.findViewById(R.id.textView_name);
                    textView_phone = itemView.findViewById(R.id.textView_phone);
                    textView_city = itemView.findViewById(R.id.textView_city);
                    textView_address = itemView.findViewById(R.id.textView_address);
                    textView_company = itemView.findViewById(R.id.textView_company);
                    textView_number = itemView.findViewById(R.id.textView_number);
                    textView_status = itemView.findViewById(R.id.textView_status);
                    textView_date = itemView.findViewById(R.id.textView_date);
                }
            }

        }
    }
}
