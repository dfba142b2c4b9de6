/*
 * Lists wallet entries page by page. doPostWallet posts type 1 to a page URL and, depending on
 * loadMore, either replaces the rows or adds to them. The first page loads in onCreate, on
 * pull-down and on a tap of the empty view. Pull-up follows the next_page_url of the last accepted
 * page, kept in result. The loading overlay and the matching spinner stop on both success and
 * failure.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.MyRecyclerViewWalletAdapter;
import com.dralefen.ywkj.bean.WalletPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 明细: every wallet entry (log type 1), a page at a time; pull down reloads, pull up loads the next page.
 */
public class WalletDetailActivity extends BaseActivity {
    private static final String FIRST_PAGE = "https://www.app.example/api/v1/personal/wallet/log?page=1";
    private Activity mContext;
    private XRefreshView xrefreshview;
    private View frameLayoutAnim;
    private View frameLayoutPositionNodata;
    private String api_token = "";
    /**
     * Holds the last page the server accepted. A failed or refused request leaves it as it was, so
     * the next pull-up asks for the same page again.
     */
    private WalletPOJO result;
    /**
     * This is the same list object the adapter holds, so its emptiness shows what is on screen.
     */
    private List<WalletPOJO.DataBean> totalList = new ArrayList<>();
    private MyRecyclerViewWalletAdapter recyclerViewWalletAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dummy);
        mContext = this;
        setBackBtn();
        setTitle("明细");
        api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        xrefreshview = findViewById(R.id.xrefreshview);
        frameLayoutAnim = findViewById(R.id.frameLayout_anim);
        frameLayoutPositionNodata = findViewById(R.id.frameLayout_position_nodata);
        RecyclerView recyclerViewShow = findViewById(R.id.recyclerView_show);
        recyclerViewShow.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewWalletAdapter = new MyRecyclerViewWalletAdapter(totalList, mContext);
        recyclerViewShow.setAdapter(recyclerViewWalletAdapter);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                doPostWallet(FIRST_PAGE, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // If no page has loaded yet or there is no next URL, the footer is marked complete
                // and nothing is sent.
                if (result != null && result.getNext_page_url() != null) {
                    doPostWallet(result.getNext_page_url().replaceFirst("^http://", "https://"), true);
                } else {
                    xrefreshview.setLoadComplete(true);
                }
            }
        });
        findViewById(R.id.relativeLayout_position_nodata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostWallet(FIRST_PAGE, false);
            }
        });
        doPostWallet(FIRST_PAGE, false);
    }

    private void doPostWallet(String url, final boolean loadMore) {
        frameLayoutAnim.setVisibility(View.VISIBLE);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        // Stops only the spinner that started this request: the footer for
                        // load-more, the header for a refresh.
                        if (loadMore) {
                            xrefreshview.stopLoadMore();
                        } else {
                            xrefreshview.stopRefresh();
                        }
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (loadMore) {
                            xrefreshview.stopLoadMore();
                        } else {
                            xrefreshview.stopRefresh();
                        }
                        if (ParseJson.parse(mContext, response)) {
                            result = new Gson().fromJson(response, WalletPOJO.class);
                            // A null next_page_url marks the last page, so later pull-ups send
                            // nothing.
                            xrefreshview.setLoadComplete(result.getNext_page_url() == null);
                            // !loadMore clears the old rows, so a refresh replaces them and a next
                            // page is appended. For example, 15 rows plus a page of 15 gives 30.
                            recyclerViewWalletAdapter.reloadAll(result.getData(), !loadMore);
                            // This is checked after reloadAll, because totalList is the adapter's
                            // own list.
                            frameLayoutPositionNodata.setVisibility(totalList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
