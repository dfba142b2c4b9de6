/*
 * Shows the user's shipping addresses in a pull-to-refresh list backed by a paged HTTP API, and
 * lets the user pick, edit or delete one. onCreate reads the bearer token from shared preferences
 * and the optional "type" extra, then initView wires the XRefreshView listener and requests the
 * first page. doPostAddress is driven by the shared url and status fields: it either replaces the
 * list (REFRESH) or appends to it (LOADMORE) through the adapter's reloadAll. The inner adapter
 * works on the activity's totalList, picks each row's tap behaviour from type, and after a
 * confirmed delete resets url and status and reloads page one.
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
import com.dralefen.ywkj.bean.AddressPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GetAddressActivity extends BaseActivity{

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
     * Endpoint for the next doPostAddress call: reset to page 1 on refresh, retry and delete, or
     * set to the server's next_page_url on load-more.
     */
    private String url = "";
    private String type = "";
    private MyRecyclerViewAddressAdapter recyclerViewAddressAdapter;
    /**
     * Empty when the preference is missing; requests then send "Bearer " with nothing after it.
     */
    private String api_token = "";
    private int REFRESH = 0;//刷新
    private int LOADMORE = 1;//加载
    /**
     * Read inside the asynchronous response callbacks to decide which indicator to stop and
     * whether reloadAll clears or appends.
     */
    private int status = REFRESH;
    /**
     * Last parsed page; onLoadMore reads its next_page_url, so load-more is refused until one
     * response has parsed.
     */
    private AddressPOJO result;
    //totalList用在RecyclerView中，listAddress是每次请求得到的数据
    private List<AddressPOJO.DataBean> totalList = new ArrayList<AddressPOJO.DataBean>();
    private List<AddressPOJO.DataBean> listAddress = new ArrayList<AddressPOJO.DataBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.fragment_dummy);
        ButterKnife.bind(this);
        mContext = this;
        // initData must run first: initView passes type to the adapter and fires the first request
        // using url and api_token.
        initData();
        initView();
    }

    private void initData(){
        url = "https://www.shop.example/api/v1/address?page=1";
        SharedPreferences sp = getSharedPreferences("Activity", MODE_PRIVATE);
        api_token = sp.getString("api_token","");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            // type stays empty without extras; "1" makes a row tap return the chosen id to the
            // caller instead of opening the editor.
            type = bundle.getString("type","");
        }
    }
    private void initView() {
        setBackBtn();
        setTitle("收货地址");
        setTitleR("添加");
        xrefreshview.setPullLoadEnable(true);
        recyclerViewShow.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerViewShow.setLayoutManager(linearLayoutManager);
        recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
        // The loading overlay stays visible until a response or error hides it.
        frameLayoutAnim.setVisibility(View.VISIBLE);
        // The adapter keeps a reference to totalList itself, so reloadAll changes that same list.
        recyclerViewAddressAdapter = new MyRecyclerViewAddressAdapter(totalList,mContext,type);
        recyclerViewShow.setAdapter(recyclerViewAddressAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up at the
        // bottom.
        xrefreshview.setAutoLoadMore(false);
        // 设置刷新完成以后，headerview固定的时间
        xrefreshview.setPinnedTime(1000);
        // 开启移动时拖拽item响应的事件
        xrefreshview.setMoveForHorizontal(true);
        recyclerViewAddressAdapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                url = "https://www.shop.example/api/v1/address?page=1";
                status = REFRESH;
                // Clears the "no more data" state that an earlier last page set, so load-more
                // works again after a refresh.
                xrefreshview.setLoadComplete(false);
                doPostAddress();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                if (result != null && result.getNext_page_url() != null){
                    url = result.getNext_page_url().replaceFirst("^http://", "https://");
                    doPostAddress();
                    status = LOADMORE;
                }else{
                    // No parsed page or no next link: the footer is marked finished and no request
                    // is sent.
                    xrefreshview.setLoadComplete(true);
                    Toast.makeText(mContext,"没有更多数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
        doPostAddress();
    }

    private void doPostAddress() {
        // POST with a JSON Accept header and bearer token and no body parameters; the page number
        // travels only in the url.
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Accept","application/json")
                .addHeader("Authorization","Bearer "+api_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the overlay is hidden and only the indicator
                        // matching status is stopped; the list is left as it was.
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (status == REFRESH){
                            xrefreshview.stopRefresh();
                        }else if (status == LOADMORE){
                            xrefreshview.stopLoadMore();
                        }
                        Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->",""+response);
                        // The body is deserialized only when ParseJson.parse returns true;
                        // otherwise the else branch just hides the overlay and stops the
                        // indicator.
                        if (ParseJson.parse(mContext,response)){
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            result = gson.fromJson(response,AddressPOJO.class);
                            listAddress = result.getData();
                            // An empty string, null or the literal text "null" all count as "last
                            // page", so the footer stops offering more.
                            if ("".equals(result.getNext_page_url()) || result.getNext_page_url() == null || "null".equals(result.getNext_page_url())){
                                xrefreshview.setLoadComplete(true);
                            }
                            if (listAddress.size() > 0){
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH){
                                    xrefreshview.stopRefresh();
                                    // On refresh reloadAll(…, true) clears the shared list before
                                    // adding, so the list shows exactly page one.
                                    recyclerViewAddressAdapter.reloadAll(listAddress,true);
                                }else if (status == LOADMORE){
                                    xrefreshview.stopLoadMore();
                                    //刷新是true  加载更多是false
                                    recyclerViewAddressAdapter.reloadAll(listAddress,false);
                                }
                            }else{
                                // An empty page on refresh clears the list and shows the no-data
                                // panel; an empty page on load-more leaves the list unchanged and
                                // only shows a toast.
                                if (status == REFRESH){
                                    xrefreshview.stopRefresh();
                                    recyclerViewAddressAdapter.reloadAll(listAddress,true);
                                    frameLayoutPositionNodata.setVisibility(View.VISIBLE);
                                }else if (status == LOADMORE) {
                                    xrefreshview.stopLoadMore();
                                    Toast.makeText(mContext,"没有更多数据",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            frameLayoutAnim.setVisibility(View.GONE);
                            if (status == REFRESH){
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
        // Opens the editor with no extras, unlike a row tap, which passes type "1" and the address
        // id.
        startActivity(new Intent(mContext,AddAddressActivity.class));
    }

    @OnClick({R.id.relativeLayout_position_nodata, R.id.frameLayout_anim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the no-data panel retries page one, showing the overlay and clearing the
            // finished state first.
            case R.id.relativeLayout_position_nodata:
                url = "https://www.shop.example/api/v1/address?page=1";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                xrefreshview.setLoadComplete(false);
                doPostAddress();
                break;
            // The overlay has a click listener that does nothing, so taps on it do not reach the
            // views below.
            case R.id.frameLayout_anim:
                break;
        }
    }

    /**
     * Adapter over the shared address list; it also acts as the delete dialog's item and dismiss
     * listener, so onItemClick receives the dialog's button presses.
     */
    public class MyRecyclerViewAddressAdapter extends BaseRecyclerAdapter<MyRecyclerViewAddressAdapter.SimpleAdapterViewHolder> implements OnItemClickListener,OnDismissListener{
        private List<AddressPOJO.DataBean> list;
        private Context context;
        private String PARAM_ID = "";
        private String type = "";
        private AlertView alertDelete;

        public MyRecyclerViewAddressAdapter(List<AddressPOJO.DataBean> list, Context context,String type) {
            this.list = list;
            this.context = context;
            this.type = type;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, int i, boolean isItem) {
            // Reads from the adapter's list, which is the activity's totalList unless setData has
            // replaced it.
            final AddressPOJO.DataBean data = list.get(i);
            holder.textView_bank_card_account.setText(data.getName());
            holder.textView_bank_card_num.setText(data.getMobile()+" | "+data.getAddress());
            // Picker mode: the tapped id goes back to the caller through setResult and the
            // activity closes.
            if ("1".equals(type)){
                holder.relativeLayout_bank_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id",data.getId());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }else{
                // Default mode: opens AddAddressActivity with type "1" and the id so that it can
                // work on this address.
                holder.relativeLayout_bank_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("type","1");
                        bundle.putString("id",data.getId());
                        intent.putExtras(bundle);
                        intent.setClass(mContext,AddAddressActivity.class);
                        startActivity(intent);
                    }
                });
            }
            holder.relativeLayout_bank_card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The id is kept in PARAM_ID because doPostDelete runs later, after the dialog
                    // is confirmed, and reads it from there.
                    PARAM_ID = data.getId();
                    showDelete(data.getId());
                    // Returning true marks the long press as handled, so the ordinary tap listener
                    // does not also fire.
                    return true;
                }
            });
        }
        private void showDelete(String id) {
            // Cancel button plus one other button; onItemClick treats position 0 as confirmation
            // and any other position as a reason to dismiss.
            alertDelete = new AlertView("提示", "请确认是否删除该地址", "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, this)
                    .setCancelable(true).setOnDismissListener(this);
            alertDelete.show();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // Every row uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        public int getAdapterItemCount() {
            return list.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            return new SimpleAdapterViewHolder(view,false);
        }

        public void setData(List<AddressPOJO.DataBean> list){
            this.list = list;
            // Replaces the list reference, after which the adapter no longer shares totalList with
            // the activity.
            notifyDataSetChanged();
        }

        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
            // Row views come from item_recyclerview_bank_card; holders built here get their child
            // views looked up.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_bank_card, parent,false);
            return new SimpleAdapterViewHolder(v,true);
        }

        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            public int position;
            private RelativeLayout relativeLayout_bank_card;
            private TextView textView_bank_card_account;
            private TextView textView_bank_card_num;
            /**
             * Holders made by getViewHolder pass isItem false and keep null child fields, so only
             * holders from onCreateViewHolder can be bound.
             */
            public SimpleAdapterViewHolder(View itemView,boolean isItem) {
                super(itemView);
                if (isItem){
                    relativeLayout_bank_card = itemView.findViewById(R.id.relativeLayout_bank_card);
                    textView_bank_card_account = itemView.findViewById(R.id.textView_bank_card_account);
                    textView_bank_card_num = itemView.findViewById(R.id.textView_bank_card_num);
                }
            }
        }
        /**
         * Example: with 10 rows, reloadAll(page of 5, false) gives 15 rows and reloadAll(page of
         * 3, true) gives 3 rows.
         */
        public void reloadAll(List<AddressPOJO.DataBean> totaList,boolean isClear) {
            if (isClear){
                list.clear();
            }
            list.addAll(totaList);
            notifyDataSetChanged();
        }

        /**
         * These helpers pass the adapter's own list to the base-class methods of the same name.
         */
        public void insert(AddressPOJO.DataBean data, int position) {
            insert(list, data, position);
        }
        public void remove(int position) {
            remove(list, position);
        }
        public void clear() {
            clear(list);
        }
        public AddressPOJO.DataBean getItem(int position) {
            // Returns null past the end; a negative position still reaches list.get and throws.
            return position < list.size() ? list.get(position) : null;
        }
        @Override
        public void onItemClick(Object o, int position) {
            // Only buttons from the delete dialog are handled; position 0 starts the delete with
            // the overlay shown.
            if (o == alertDelete) {
                if (position == 0) {
                    frameLayoutAnim.setVisibility(View.VISIBLE);
                    doPostDelete();
                } else {
                    alertDelete.dismiss();
                }
            }
        }
        private void doPostDelete() {
            // Posts id=PARAM_ID with the same headers as the list request.
            String url_cancel = "https://www.shop.example/api/v1/address/delete";
            OkHttpUtils
                    .post()
                    .url(url_cancel)
                    .addHeader("Accept","application/json")
                    .addHeader("Authorization","Bearer "+api_token)
                    .addParams("id",PARAM_ID)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            frameLayoutAnim.setVisibility(View.GONE);
                            Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("----->",""+response);
                            if (ParseJson.parse(context,response)){
                                // After a successful delete, page one is reloaded in REFRESH mode;
                                // the overlay stays up until that reload's response hides it.
                                url = "https://www.shop.example/api/v1/address?page=1";
                                status = REFRESH;
                                xrefreshview.setLoadComplete(false);
                                doPostAddress();
                            }else{
                                // When the response does not parse, only the overlay is hidden and
                                // the list is left as it was.
                                frameLayoutAnim.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        /**
         * Nothing needs doing when the dialog closes, whichever button closed it.
         */
        @Override
        public void onDismiss(Object o) {

        }
    }
}
