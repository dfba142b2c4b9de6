/*
 * Shows the wallet balance and a paged list of wallet log entries, with pull-to-refresh and
 * load-more. Startup, pull-down and the retry on the no-data layout all load page 1, while
 * load-more uses the next-page URL from the last parsed result. status records whether the pending
 * request is a refresh or a load-more. The shared response handler uses it to stop the right
 * animation and to pass true or false to the adapter's reloadAll. Each successful reply also saves
 * the balance under money in the data preferences.
 */
package com.dralefen.ywkj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.MyRecyclerViewWalletAdapter;
import com.dralefen.ywkj.bean.WalletPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WalletActivity extends BaseActivity {

    @Bind(R.id.textView_money)
    TextView textViewMoney;
    @Bind(R.id.textView_non_present_money)
    TextView textViewNonPresentMoney;
    @Bind(R.id.button_withdrawals)
    Button buttonWithdrawals;
    @Bind(R.id.recyclerView_show)
    RecyclerView recyclerViewShow;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.relativeLayout_position_nodata)
    RelativeLayout relativeLayoutPositionNodata;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;
    @Bind(R.id.frameLayout_position_nodata)
    FrameLayout frameLayoutPositionNodata;
    private Activity mContext;
    private String url = "";
    private String api_token = "";
    /**
     * The last parsed page. onLoadMore reads its next-page URL, so load-more has nothing to follow
     * until the first successful reply.
     */
    private WalletPOJO result;
    private MyRecyclerViewWalletAdapter recyclerViewWalletAdapter;

    /**
     * These are the request mode values. status starts as REFRESH, so the first load is handled as
     * a refresh.
     */
    private int REFRESH = 0;
    private int LOADMORE = 1;
    private int status = REFRESH;
    /**
     * totalList is the list given to the adapter, while listWallet holds only the entries of the
     * latest page.
     */
    private List<WalletPOJO.DataBean> totalList = new ArrayList<>();
    private List<WalletPOJO.DataBean> listWallet = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.appservice.example/api/v1/personal/wallet/log?page=1";

        SharedPreferences share = getSharedPreferences("Activity", MODE_PRIVATE);
        api_token = share.getString("api_token", "");

    }

    private void initView() {
        setBackBtn();
        setTitle("我的钱包");
        setTitleR("明细");

        xrefreshview.setPullLoadEnable(true);

        recyclerViewShow.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerViewShow.setLayoutManager(linearLayoutManager);
        recyclerViewShow.setItemAnimator( new DefaultItemAnimator());
        // The overlay is shown before the first request and hidden on error and on both parse
        // outcomes.
        frameLayoutAnim.setVisibility(View.VISIBLE);

        recyclerViewWalletAdapter = new MyRecyclerViewWalletAdapter(totalList, mContext);
        recyclerViewShow.setAdapter(recyclerViewWalletAdapter);

        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        recyclerViewWalletAdapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always restarts from page 1 and turns load-more back on, since an
                // earlier last page may have marked it complete.
                url = "https://www.appservice.example/api/v1/personal/wallet/log?page=1";
                doPostWallet();
                // status is set just after the request is issued, and the callback reads it when
                // the reply arrives. It must name this request's mode by that time.
                status = REFRESH;
                xrefreshview.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more only goes ahead when a previous page named a next page. Otherwise it
                // marks loading complete and tells the user there is no more data.
                if (result != null && result.getNext_page_url() != null) {
                    url = result.getNext_page_url().replaceFirst("^http://", "https://");
                    doPostWallet();
                    status = LOADMORE;
                }else {
                    xrefreshview.setLoadComplete(true);
                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

        doPostWallet();

    }

    private void doPostWallet() {
        // Every page is fetched with POST, the bearer token and type 0. The page itself is chosen
        // by url.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        // Stopping the animation that matches status keeps the refresh header or
                        // the load-more footer from spinning after a failure.
                        if (status == REFRESH) {
                            xrefreshview.stopRefresh();
                        } else if (status == LOADMORE) {
                            xrefreshview.stopLoadMore();
                        }
                        Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->",""+response);

                        // Only a reply that ParseJson.parse accepts is turned into a WalletPOJO.
                        // Otherwise the overlay and the active animation are just stopped.
                        if (ParseJson.parse(mContext, response)){
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            result = gson.fromJson(response,WalletPOJO.class);

                            textViewMoney.setText("¥ "+result.getMoney());
                            // The balance is also saved under money in the data preferences, using
                            // a synchronous commit.
                            SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
                            SharedPreferences.Editor editors = share.edit();
                            editors.putString("money", result.getMoney());
                            editors.commit();
                            textViewNonPresentMoney.setText("(含不可提现余额 ¥ " + result.getNon_present_money() + ")");

                            listWallet = result.getData();
                            // An empty string, null and the text "null" all count as no next page.
                            // In each case load-more is marked complete.
                            if ("".equals(result.getNext_page_url()) || result.getNext_page_url() == null || "null".equals(result.getNext_page_url())) {
                                xrefreshview.setLoadComplete(true);
                            }
                            // A non-empty page hides the no-data layout. A refresh passes true to
                            // reloadAll, and a load-more passes false.
                            if (listWallet.size()>0){
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH){
                                    xrefreshview.stopRefresh();
                                    recyclerViewWalletAdapter.reloadAll(listWallet, true);
                                }else if (status == LOADMORE){
                                    xrefreshview.stopLoadMore();
                                    recyclerViewWalletAdapter.reloadAll(listWallet, false);
                                }
                            }else {
                                // An empty first page still reloads the adapter with the empty
                                // list and shows the no-data layout. An empty later page only
                                // stops the footer and shows a toast.
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    recyclerViewWalletAdapter.reloadAll(listWallet, true);
                                    frameLayoutPositionNodata.setVisibility(View.VISIBLE);
                                }else if (status == LOADMORE){
                                    xrefreshview.stopLoadMore();
                                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }


                        }else {
                            frameLayoutAnim.setVisibility(View.GONE);
                            if (status == REFRESH) {
                                xrefreshview.stopRefresh();
                            }else if (status == LOADMORE){
                                xrefreshview.stopLoadMore();
                            }
                        }

                    }
                });
    }


    @Override
    public void onRBtnClick() {
        super.onRBtnClick();
        // The title bar's right button, set up in initView, opens WalletDetailActivity after the
        // base handling.
        startActivity(new Intent(mContext,WalletDetailActivity.class));
    }

    @OnClick({R.id.button_withdrawals, R.id.relativeLayout_position_nodata, R.id.frameLayout_anim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the no-data layout retries from page 1 with the overlay shown and load-more
            // turned back on. Here status is set before the request starts.
            case R.id.relativeLayout_position_nodata:
                url = "https://www.appservice.example/api/v1/personal/wallet/log?page=1";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                xrefreshview.setLoadComplete(false);
                doPostWallet();
                break;
            case R.id.button_withdrawals:
                startActivity(new Intent(mContext, WithdrawalsActivity.class));
                break;
            // Taps on the loading overlay arrive here and do nothing.
            default:
                break;
        }
    }
}
