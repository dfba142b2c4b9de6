/*
 * Shows a paged list of products, each with image, title, price and stock, together with the
 * user's credit total, all loaded from a web API into a pull-to-refresh list. initData sets the
 * first-page address and reads the stored API token, then initView configures the list and refresh
 * view and starts the first load. doPostCredit posts to whatever url currently holds. On success
 * it either replaces or extends the adapter's rows, depending on the shared status field that the
 * refresh and load-more callbacks set. The next page's address comes from the previous response,
 * held in result. The inner adapter shares totalList with the activity and opens a goods page when
 * a row is tapped.
 */
package com.dralefen.ywkj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.dralefen.ywkj.bean.CreditPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CreditActivity extends BaseActivity {

    private Activity mContext;
    /**
     * Address of the next request; reset to page one on refresh and replaced by the server's
     * next-page link on load more.
     */
    private String url = "";
    private String type = "";
    /**
     * Last parsed response, null until the first success; its next_page_url decides whether load
     * more has another page.
     */
    private CreditPOJO result;
    private String api_token = "";
    private int REFRESH = 0;// 下拉刷新
    private int LOADMORE = 1;// 上滑加载
    /**
     * Tells the response handlers whether to stop a refresh and replace the rows, or stop a
     * load-more and append them.
     */
    private int status = REFRESH;
    private MyRecyclerViewCreditAdapter recyclerViewCreditAdapter;
    /**
     * Passed to the adapter itself, so reloadAll clears and appends to this very object and the
     * activity and adapter see the same rows.
     */
    private List<CreditPOJO.DataBean> totalList = new ArrayList<>();
    /**
     * Holds only the latest page's rows and is overwritten on each successful response.
     */
    private List<CreditPOJO.DataBean> listCredit = new ArrayList<>();
    @Bind(R.id.textView_credit)
    TextView textViewCredit;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dummy_have_tag);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        mContext = this;
        // Sets url and api_token first, because initView ends by sending the first request.
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.shop-api.example/api/v1/product?page=1";
        // With no stored token the header becomes the bare text "Bearer ".
        api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "");
        }
    }

    private void initView() {
        setBackBtn();
        setTitle("信誉分兑换");
        setTitleR("兑换记录");
        xrefreshview.setPullLoadEnable(true);
        recyclerViewShow.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerViewShow.setLayoutManager(linearLayoutManager);
        recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
        // Loading overlay; it stays up until the first response or error hides it.
        frameLayoutAnim.setVisibility(View.VISIBLE);
        // Built on totalList rather than a copy; see reloadAll.
        recyclerViewCreditAdapter = new MyRecyclerViewCreditAdapter(totalList, mContext);
        recyclerViewShow.setAdapter(recyclerViewCreditAdapter);
        // Load more runs only when the user pulls up, not automatically at the end of the list.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        recyclerViewCreditAdapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets to page one and clears the load-complete flag, so load more works again
                // after an earlier last page.
                url = "https://www.shop-api.example/api/v1/product?page=1";
                status = REFRESH;
                xrefreshview.setLoadComplete(false);
                doPostCredit();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // With no earlier response or no next link, loading more ends at once with a
                // notice and sends no request.
                if (result != null && result.getNext_page_url() != null) {
                    url = result.getNext_page_url().replaceFirst("^http://", "https://");
                    doPostCredit();
                    status = LOADMORE;
                } else {
                    xrefreshview.setLoadComplete(true);
                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        doPostCredit();
    }

    /**
     * Takes no page argument: callers set url, and status, before calling. Every outcome hides the
     * overlay and stops whichever gesture status names.
     */
    private void doPostCredit() {
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (status == REFRESH) {
                            xrefreshview.stopRefresh();
                        } else if (status == LOADMORE) {
                            xrefreshview.stopLoadMore();
                        }
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", response + "");
                        // ParseJson.parse decides whether the body counts as success; on false
                        // only the overlay and the refresh or load-more indicator are cleared.
                        if (ParseJson.parse(mContext, response)) {
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            result = gson.fromJson(response, CreditPOJO.class);
                            listCredit = result.getData();
                            // Set from every successful page, so the credit total always shows the
                            // latest response.
                            textViewCredit.setText(result.getCredit_integral());
                            // An empty string, null or the literal text "null" all mark the last
                            // page, and load more is then disabled.
                            if ("".equals(result.getNext_page_url()) || result.getNext_page_url() == null || "null".equals(result.getNext_page_url())) {
                                xrefreshview.setLoadComplete(true);
                            }
                            if (listCredit.size() > 0) {
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    // Refresh replaces the rows (isClear true) and load more
                                    // appends (false); for example, 10 rows followed by a 10-row
                                    // page gives 20.
                                    recyclerViewCreditAdapter.reloadAll(listCredit, true);
                                } else if (status == LOADMORE) {
                                    xrefreshview.stopLoadMore();
                                    recyclerViewCreditAdapter.reloadAll(listCredit, false);
                                }
                            } else {
                                // An empty first page clears the list and shows the no-data view,
                                // while an empty later page only shows a notice and keeps the rows
                                // already loaded.
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    recyclerViewCreditAdapter.reloadAll(listCredit, true);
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

    @Override
    public void onRBtnClick() {
        super.onRBtnClick();
        // The title bar's right-hand button opens ExchangeActivity.
        startActivity(new Intent(mContext, ExchangeActivity.class));
    }

    /**
     * Both views route here, but only the no-data layout has a case: tapping it repeats the
     * refresh path with the overlay shown.
     */
    @OnClick({R.id.relativeLayout_position_nodata, R.id.frameLayout_anim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_position_nodata:
                url = "https://www.shop-api.example/api/v1/product?page=1";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                xrefreshview.setLoadComplete(false);
                doPostCredit();
                break;
        }
    }

    /**
     * Binds product rows from a list shared with the activity. As an AlertView listener, choosing
     * the first item of alertDelete posts a delete, and any other item closes the dialog.
     */
    public class MyRecyclerViewCreditAdapter extends BaseRecyclerAdapter<MyRecyclerViewCreditAdapter.SimpleAdapterViewHolder> implements OnItemClickListener, OnDismissListener {

        private List<CreditPOJO.DataBean> list;
        private AlertView alertDelete;
        /**
         * Sent as the id parameter of the delete request.
         */
        private String PARAM_ID = "";
        private Context context;

        public MyRecyclerViewCreditAdapter(List<CreditPOJO.DataBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder userViewHolder, final int position, boolean isItem) {
            // position indexes list directly, since getAdapterItemCount reports list.size().
            final CreditPOJO.DataBean data = list.get(position);
            // The image address is a fixed upload path followed by the row's img_url.
            Picasso.with(mContext).load("http://www.shop-api.example/upload/" + data.getImg_url()).into(userViewHolder.imageView_pic);
            userViewHolder.textView_name.setText(data.getTitle());
            userViewHolder.textView_credit.setText(data.getPrice());
            userViewHolder.textView_stock.setText("库存 : " + data.getStock());
            // A new listener is set at each bind, so a recycled row opens the goods page for the
            // item it now shows.
            userViewHolder.relativeLayout_credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the row's id under the key "id".
                    bundle.putString("id", data.getId());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, GoodsActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getAdapterItemViewType(int position) {
            return 0;
        }

        @Override
        public int getAdapterItemCount() {
            return list.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Passing isItem false skips the row lookups, so every row field of this holder stays
            // null.
            return new SimpleAdapterViewHolder(view, false);
        }

        /**
         * Swaps in another list object; after that, reloadAll changes that list and no longer
         * totalList.
         */
        public void setData(List<CreditPOJO.DataBean> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // attachToRoot is false so RecyclerView can add the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_credit, parent, false);
            return new SimpleAdapterViewHolder(v, true);
        }

        /**
         * @param totaList 要添加的数据
         * @param isClear  是否清空List
         */
        public void reloadAll(List<CreditPOJO.DataBean> totaList, boolean isClear) {
            // Clearing first keeps a refresh from stacking the new page on top of the old rows.
            if (isClear) {
                list.clear();
            }
            list.addAll(totaList);
            MyRecyclerViewCreditAdapter.this.notifyDataSetChanged();
        }

        /**
         * These delegate to the BaseRecyclerAdapter helpers, always acting on the adapter's
         * current list.
         */
        public void insert(CreditPOJO.DataBean data, int position) {
            insert(list, data, position);
        }

        public void remove(int position) {
            remove(list, position);
        }

        public void clear() {
            clear(list);
        }

        @Override
        public void onItemClick(Object o, int position) {
            if (o == alertDelete) {
                if (position == 0) {
                    frameLayoutAnim.setVisibility(View.VISIBLE);
                    doPostDelete();
                } else {
                    alertDelete.dismiss();
                }
            }
        }

        /**
         * On success it resets to page one and reloads just like a refresh; on failure it only
         * shows a notice.
         */
        private void doPostDelete() {
            String url_cancel = "https://www.shop-api.example/api/v1/address/delete";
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
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("----->", response + "");
                            if (ParseJson.parse(context, response)) {
                                url = "https://www.shop-api.example/api/v1/product?page=1";
                                status = REFRESH;
                                xrefreshview.setLoadComplete(false);
                                doPostCredit();
                            }
                        }
                    });
        }

        @Override
        public void onDismiss(Object o) {
        }

        public CreditPOJO.DataBean getItem(int position) {
            // Positions at or past the end return null, so position 5 on a 5-row list gives null.
            return position < list.size() ? list.get(position) : null;
        }

        /**
         * ViewHolder
         */
        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            public int position;
            private RelativeLayout relativeLayout_credit;
            private ImageView imageView_pic;
            private TextView textView_name;
            private TextView textView_credit;
            private TextView textView_stock;

            /**
             * Only inflated item rows look up their child views; other holders keep all row fields
             * null.
             */
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                if (isItem) {
                    relativeLayout_credit = itemView.findViewById(R.id.relativeLayout_credit);
                    imageView_pic = itemView.findViewById(R.id.imageView_pic);
                    textView_name = itemView.findViewById(R.id.textView_name);
                    textView_credit = itemView.findViewById(R.id.textView_credit);
                    textView_stock = itemView.findViewById(R.id.textView_stock);
                }
            }
        }

    }
}
