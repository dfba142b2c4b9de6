/*
 * Shows a paged list of photo upload records fetched by POST from a list endpoint, with
 * pull-to-refresh and pull-up load-more. The refresh listener, the no-data tap and a successful
 * delete all set url and status and then call doPostHistory. Its callback reads status to decide
 * whether to stop the refresh or the load-more indicator, and whether to replace or append the
 * adapter's rows. The adapter holds the same list object as totalList, so rows change only through
 * the adapter's methods. The next page's URL comes from the last parsed result.
 */
package com.dralefen.ywkj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.dralefen.ywkj.bean.UploadPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 图片历史页面
 */
public class UploadHistoryActivity extends BaseActivity {

    private Activity mContext;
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

    /**
     * Address of the next request; set to page 1 for a refresh, or to the server's next-page link
     * for load-more.
     */
    private String url = "";
    private String id = "";
    private String api_token = "";

    /**
     * Markers stored in status; doPostHistory's callback uses them to pick stopRefresh or
     * stopLoadMore and to choose between clearing and appending rows.
     */
    private int REFRESH = 0;
    private int LOADMORE = 1;
    private int status = REFRESH;

    /**
     * Last page parsed. onLoadMore reads its next-page link, and stays at the end of the list
     * until a first response has set it.
     */
    private UploadPOJO result;

    private MyRecyclerViewUploadAdapter recyclerViewUploadAdapter;

    /**
     * Passed to the adapter as its backing list, so reloadAll changes this same object.
     */
    private List<UploadPOJO.DataBean> totalList = new ArrayList<>();
    /**
     * Holds only the rows of the most recent page.
     */
    private List<UploadPOJO.DataBean> listUpload = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dummy);
        ButterKnife.bind(this);
        mContext = this;
        // Must run before initView, because initView ends with a request that needs url, api_token
        // and id.
        initData();     //初始化数据
        initView();     //初始化视图
    }

    private void initData() {
        url = "https://www.app-host.example/api/v1/part_sign_process/snapshot_list?page=1";
        // A missing token gives an empty string, and the header then reads just "Bearer ".
        SharedPreferences shared = getSharedPreferences("Activity", MODE_PRIVATE);    //读取缓存数据
        api_token = shared.getString("api_token", "");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, id stays empty and is still sent as the id parameter.
        if (bundle != null) {
            id = bundle.getString("id", "");
        }
    }

    private void initView() {
        setBackBtn();   //返回
        setTitle("拍照记录");
        //recyclerview，布局管理器
        xrefreshview.setPullLoadEnable(true);   //支持加载
        recyclerViewShow.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false); //获取滑动的方向，并获取布局管理器
        recyclerViewShow.setLayoutManager(linearLayoutManager);
        recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
        // The loading overlay stays up until the first request succeeds, fails or is rejected by
        // ParseJson.
        frameLayoutAnim.setVisibility(View.VISIBLE);
        recyclerViewUploadAdapter = new MyRecyclerViewUploadAdapter(totalList, mContext);
        recyclerViewShow.setAdapter(recyclerViewUploadAdapter);
        // With auto-load off, the next page loads only when the user pulls up at the end.
        xrefreshview.setAutoLoadMore(false); //关闭自动加载更多
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        recyclerViewUploadAdapter.setCustomLoadMoreView(new XRefreshViewFooter(mContext));  //自定义加载更多的底部视图

        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) { //refresh刷新，或下拉刷新
                url = "https://www.app-host.example/api/v1/part_sign_process/snapshot_list?page=1";
                status = REFRESH;
                // Clears any earlier "no more data" state, so load-more works again after a
                // refresh.
                xrefreshview.setLoadComplete(false);    //重置加载完成状态
                doPostHistory();  //post数据
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // A null result (no response parsed yet) or a null link means there is nothing
                // further to load.
                if (result != null && result.getNext_page_url() != null) {
                    url = result.getNext_page_url().replaceFirst("^http://", "https://");
                    doPostHistory();  //post数据
                    status = LOADMORE;
                } else {
                    //刷新完成
                    xrefreshview.setLoadComplete(true);
                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });

        doPostHistory();  //post数据
    }

    /**
     * 提交数据
     */
    private void doPostHistory() {
        // The page is chosen by the query in url, and id and the bearer token go with every page.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the overlay is hidden and whichever indicator
                        // matches status is stopped; rows and result stay as they were.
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
                        // Rows are parsed only when ParseJson.parse accepts the response;
                        // otherwise the else branch just stops the indicators.
                        if (ParseJson.parse(mContext, response)) {   //判断json
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // Replacing result here is what makes the next onLoadMore follow this
                            // page's link.
                            result = gson.fromJson(response, UploadPOJO.class);
                            listUpload = result.getData();
                            //没有下一页时标记加载完成
                            if ("".equals(result.getNext_page_url()) || result.getNext_page_url() == null || "null".equals(result.getNext_page_url()))
                                xrefreshview.setLoadComplete(true);

                            if (listUpload.size() > 0) {   //大于0
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH) {   //如果是下拉刷新状态
                                    xrefreshview.stopRefresh(); //下拉刷新，停止显示刷新图标
                                    // On a refresh the old rows are cleared first, so page 1
                                    // replaces everything.
                                    recyclerViewUploadAdapter.reloadAll(listUpload, true);  //刷新所有集合，删除重新刷新
                                } else if (status == LOADMORE) {    //如果是上拉加载状态
                                    xrefreshview.stopLoadMore();  //刷新完成
                                    // On load-more the new page is appended after the rows already
                                    // shown.
                                    recyclerViewUploadAdapter.reloadAll(listUpload, false);    //刷新所有集合，并插入集合到尾部
                                }
                            } else { //等于0
                                if (status == REFRESH) {   //如果是下拉刷新状态
                                    xrefreshview.stopRefresh();
                                    // An empty page 1 clears the stale rows and then shows the
                                    // no-data panel.
                                    recyclerViewUploadAdapter.reloadAll(listUpload, true);  //清空列表
                                    frameLayoutPositionNodata.setVisibility(View.VISIBLE);
                                } else if (status == LOADMORE) {    //如果是上拉加载状态
                                    // An empty later page leaves the existing rows in place and
                                    // only tells the user there is no more data.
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

    @OnClick({R.id.relativeLayout_position_nodata, R.id.frameLayout_anim})
    public void onViewClicked(View view) {
        // Only the no-data id has a case; a click on the loading overlay matches nothing and does
        // nothing.
        switch (view.getId()) {
            case R.id.relativeLayout_position_nodata: //点击无数据
                // Same reset as a pull-down refresh, but it also shows the overlay, because no
                // refresh indicator is visible here.
                url = "https://www.app-host.example/api/v1/part_sign_process/snapshot_list?page=1";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                xrefreshview.setLoadComplete(false);//重新加载需要重置状态
                doPostHistory();  //post数据
                break;
        }
    }

    /**
     * RecyclerView适配器
     */
    public class MyRecyclerViewUploadAdapter extends BaseRecyclerAdapter<MyRecyclerViewUploadAdapter.SimpleAdapterViewHolder>
            implements OnItemClickListener, OnDismissListener {

        /**
         * Starts as the activity's totalList; setData swaps in another list, and after that the
         * two are separate.
         */
        private List<UploadPOJO.DataBean> list;
        private Context context;

        private RelativeLayout.LayoutParams lp_pic;
        private AlertView alertDelete;
        /**
         * Sent as the id of the delete request; it starts empty.
         */
        private String PARAM_ID = "";
        int originalWidth;
        int picHeight;

        public MyRecyclerViewUploadAdapter(List<UploadPOJO.DataBean> list, Context context) {
            this.list = list;
            this.context = context;
            // 获得屏幕大小(Point:为Android中的一个类，用来表示一个(x,y)坐标点)
            Point point = new Point();
            WindowManager wm = mContext.getWindowManager();
            wm.getDefaultDisplay().getSize(point);
            // Images are squares 80% of the screen width; for example, a 1080-pixel-wide screen
            // gives 864 × 864.
            originalWidth = (int) (point.x * 0.8);
        }

        /**
         * 定义的ViewHolder类
         */
        public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout relativeLayout_bank_card;
            private ImageView imageView_pic;
            private TextView textView_date;

            private TextView textView_status;
            private TextView textView_content;

            public int position;

            //重写ViewHolder
            public SimpleAdapterViewHolder(View itemView, boolean isItem) {
                super(itemView);
                // Holders built with isItem false skip the lookups, so their view fields stay
                // null.
                if (isItem) {
                    relativeLayout_bank_card = itemView.findViewById(R.id.relativeLayout_bank_card);
                    textView_date = itemView.findViewById(R.id.textView_date);
                    imageView_pic = itemView.findViewById(R.id.imageView_pic);
                    textView_status = itemView.findViewById(R.id.textView_status);
                    textView_content = itemView.findViewById(R.id.textView_content);
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
            // position indexes list directly, so it must stay below getAdapterItemCount.
            final UploadPOJO.DataBean data = list.get(position);
            // The image address is the upload path followed by the record's snapshot name, resized
            // to the square computed in the constructor.
            Picasso.with(mContext).load("http://www.app-host.example/upload/" + data.getSnapshot())
                    .resize(originalWidth, originalWidth)
                    .into(holder.imageView_pic);

            holder.textView_date.setText(data.getUpdated_at());
            holder.textView_status.setText(data.getStatus_name());
            // Only a status of "2" gets the green background; any other value, including null,
            // gets gray.
            if ("2".equals(data.getStatus())) {
                holder.textView_status.setBackground(context.getResources().getDrawable(R.drawable.shape_green));
            } else {
                holder.textView_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            }
            holder.textView_content.setText("收入 : ¥" + data.getCost() + " / 积分 : " + data.getIntegral());
        }

        /**
         * 创建列表项的ViewHolder
         */
        @Override
        public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_upload, parent, false);
            // Every created holder is a full row, so its view fields are always looked up.
            return new SimpleAdapterViewHolder(itemView, true);
        }

        /**
         * 得到列表长度
         *
         * @return list长度
         */
        @Override
        public int getAdapterItemCount() {
            return list.size();
        }

        @Override
        public SimpleAdapterViewHolder getViewHolder(View view) {
            // Wraps a view supplied by the base adapter without looking up row fields.
            return new SimpleAdapterViewHolder(view, false);
        }

        /**
         * 赋值数据
         *
         * @param list 数据集合
         */
        public void setData(List<UploadPOJO.DataBean> list) {
            // After this call the adapter no longer shares totalList with the activity.
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 针对于RecyclerView的插拔式设计得到每个position位置的type
         *
         * @param position position
         * @return type
         */
        @Override
        public int getAdapterItemViewType(int position) {
            // Every row uses the same single view type.
            return 0;
        }


        /**
         * 刷新所有集合，并插入集合到尾部
         *
         * @param totaList 集合
         * @param isClear  是否先清空原集合
         */
        public void reloadAll(List<UploadPOJO.DataBean> totaList, boolean isClear) {
            if (isClear) {
                // Clearing happens in place, so totalList is emptied as well while the two are
                // still shared.
                list.clear();
            }
            list.addAll(totaList);
            notifyDataSetChanged();
        }

        /**
         * 插入单条item
         *
         * @param item     item
         * @param position 插入的位置
         */
        public void insert(UploadPOJO.DataBean item, int position) {
            // Passes the adapter's current list to the base adapter's own insert helper; remove
            // and clear below do the same.
            insert(list, item, position);
        }

        /**
         * 删除单条item
         *
         * @param position 删除的位置
         */
        public void remove(int position) {
            remove(list, position);
        }

        /**
         * 清理集合到初始状态
         */
        public void clear() {
            clear(list);
        }

        @Override
        public void onItemClick(Object object, int position) {
            // Only clicks from the delete dialog count: button 0 starts the delete, and any other
            // button closes the dialog.
            if (object == alertDelete) {
                if (position == 0) {
                    frameLayoutAnim.setVisibility(View.VISIBLE);
                    doPostDelete();
                } else {
                    alertDelete.dismiss();
                }
            }
        }

        //提交删除请求，成功后重新加载列表
        private void doPostDelete() {
            // Posts PARAM_ID to the delete endpoint with the same bearer token used for the list.
            String url_cancel = "https://www.app-host.example/api/v1/address/delete";
            OkHttpUtils.post()
                    .url(url_cancel)
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + api_token)
                    .addParams("id", PARAM_ID)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure only shows a toast; the list is not reloaded.
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("----->", "" + response);
                            // After a successful delete the list reloads from page 1, just as a
                            // pull-down refresh does.
                            if (ParseJson.parse(context, response)) {   //判断json
                                url = "https://www.app-host.example/api/v1/part_sign_process/snapshot_list?page=1";
                                status = REFRESH;
                                xrefreshview.setLoadComplete(false);//重新加载需要重置状态
                                doPostHistory();  //post数据
                            }
                        }
                    });
        }

        @Override
        public void onDismiss(Object o) {

        }

        /**
         * 返回每个Item的具体信息
         */
        public UploadPOJO.DataBean getItem(int position) {
            // Returns null for any position at or past the end, instead of throwing.
            return position < list.size() ? list.get(position) : null;
        }
    }
}
