/*
 * Shows one company's photo album as a three-column grid with a full-screen swipeable viewer.
 * initData reads the API token from the "user" preferences and the company id from the launch
 * extras. initView then configures the widgets and fires the first request. doPost sends both
 * values to the album endpoint, and its callback fills the grid adapter. On each successful
 * response it also rebuilds the pager adapter and the grid tap listener, so the viewer always
 * pages over the latest list. Back and the back button close the full photo, then the pager, and
 * only then leave the screen.
 */
package com.dralefen.ywkj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bm.library.PhotoView;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.dralefen.R;
import com.dralefen.ywkj.adapter.MyRecyclerViewAlbumAdapter;
import com.dralefen.ywkj.bean.AlbumPOJO;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the listener for both AlertView dialogs through OnItemClickListener and
 * OnDismissListener, and takes photo helpers from TakePhotoActivity.
 */
public class AlbumActivity extends TakePhotoActivity implements OnItemClickListener, OnDismissListener {
    @Bind(R.id.recyclerView_show)
    RecyclerView recyclerViewShow;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;
    /**
     * The adapter is built over totalList. Later results reach it only through reloadAll, not by
     * replacing totalList.
     */
    private MyRecyclerViewAlbumAdapter recyclerViewAlbumAdapter;
    /**
     * Square cell size handed to the grid adapter, computed once in initView from the screen
     * width.
     */
    private RelativeLayout.LayoutParams lp_pic;
    /**
     * Reset to the same album endpoint before every request, so doPost always posts to it.
     */
    private String url = "";
    private View header;
    private String photoid = "";
    private String api_token = "";
    private String com_id = "";
    /**
     * Last parsed response. It is replaced on each successful parse and its photo list is copied
     * into listAlbum.
     */
    private AlbumPOJO result;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    @Bind(R.id.photoview)
    PhotoView photoview;
    /**
     * Read in onResponse to choose between the refresh and load-more branches. Every request path
     * shown sets it to REFRESH first.
     */
    private int status = REFRESH;
    private File filepath;
    private TakePhoto takePhoto;
    private AlertView alertPhoto, alertDelete;
    @Bind(R.id.textView_Title)
    TextView textViewTitle;
    @Bind(R.id.textView_titleLeft)
    TextView textViewTitleLeft;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.imageView_position_nodata)
    ImageView imageViewPositionNodata;
    @Bind(R.id.frameLayout_position_nodata)
    FrameLayout frameLayoutPositionNodata;
    @Bind(R.id.base_backIcon)
    ImageView baseBackIcon;
    @Bind(R.id.base_backLayout)
    RelativeLayout baseBackLayout;
    private List<String> totalList = new ArrayList<>();
    /**
     * Holds the file names from the latest response. The pager adapter reads this field on every
     * call rather than a copy, so page count and images follow the newest list.
     */
    private List<String> listAlbum = new ArrayList<>();
    public static final int IMAGE_ITEM_ADD = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Views must be bound before initView runs, because initView dereferences them right away.
        ButterKnife.bind(this);
        takePhoto = getTakePhoto();
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.album-host.example/api/v1/company_basic/show";
        SharedPreferences sp_user = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // With no stored token the header becomes "Bearer " followed by nothing.
        api_token = sp_user.getString("api_token", "");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras com_id stays empty and is still sent as the id parameter.
        if (bundle != null) {
            com_id = bundle.getString("id", "");
        }
    }

    private void initView() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // Converts a 15 dp gap between pages to pixels, e.g. density 3.0 gives 45 px.
        pager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        textViewTitle.setText("企业相册");
        textViewTitleLeft.setVisibility(View.GONE);
        baseBackLayout.setVisibility(View.VISIBLE);
        photoview.enable();
        // Action sheet with a cancel button and two choices (take a photo, pick from gallery).
        // Taps on it are delivered to this activity's onItemClick.
        alertPhoto = new AlertView("上传企业照片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this);

        // Confirm dialog for deletion with one confirm button, cancelable by tapping outside, and
        // reporting dismissal to onDismiss.
        alertDelete = new AlertView("提示", "请确认是否删除", "取消", new String[]{"确定",}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);



        // Pull-to-load is enabled, but onLoadMore below issues no request.
        xrefreshview.setPullLoadEnable(true);
        recyclerViewShow.setHasFixedSize(true);
        recyclerViewShow.setLayoutManager(new GridLayoutManager(this, 3));
        //设置item的切换动画
        recyclerViewShow.setItemAnimator(new DefaultItemAnimator());
        Point point = new Point();
        WindowManager wm = getWindowManager();
        // getSize fills point with the display size in pixels, and point.x feeds the cell width.
        wm.getDefaultDisplay().getSize(point);

        // each grid picture is a square a third of the screen width wide
        int pic_width = (int) (point.x * 0.33);
        // For a 1080 px wide screen, 1080 × 0.33 = 356.4 truncates to 356, so three cells take
        // 1068 px and leave 12 px.
        lp_pic = new RelativeLayout.LayoutParams(pic_width, pic_width);

        // The loading overlay stays up until a response or error hides it.
        frameLayoutAnim.setVisibility(View.VISIBLE);
        recyclerViewAlbumAdapter = new MyRecyclerViewAlbumAdapter(totalList, AlbumActivity.this, lp_pic, recyclerViewShow);
        recyclerViewShow.setAdapter(recyclerViewAlbumAdapter);
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down refresh repeats the initial request as a full reload.
                url = "https://www.album-host.example/api/v1/company_basic/show";
                status = REFRESH;
                doPost();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Marks loading finished at once, so the footer stops spinning and no page is
                // fetched.
                xrefreshview.setLoadComplete(true);
            }

        });
        doPost();
    }
    /**
     * Sends the request to the current url with the stored token and company id. Both callbacks
     * update views directly and always hide the loading overlay.
     */
    private void doPost() {
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", com_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or HTTP failure, the grid keeps its old contents and a
                        // short failure toast is shown.
                        frameLayoutAnim.setVisibility(View.GONE);
                        xrefreshview.stopRefresh();
                        Toast.makeText(AlbumActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);

                        // The body is read into AlbumPOJO only when ParseJson.parse returns true.
                        // Otherwise this callback only hides the spinner and stops the refresh.
                        if (ParseJson.parse(AlbumActivity.this, response)) {
                            frameLayoutAnim.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            result = gson.fromJson(response, AlbumPOJO.class);
                            listAlbum = result.getData().getPhoto();
                            xrefreshview.setLoadComplete(true);
                            // A non-empty list hides the no-data placeholder. A refresh then
                            // replaces the grid via reloadAll(list, true), while the load-more
                            // branch passes false.
                            if (listAlbum.size() > 0) {
                                frameLayoutPositionNodata.setVisibility(View.GONE);
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    recyclerViewAlbumAdapter.reloadAll(listAlbum, true);
                                } else if (status == LOADMORE) {
                                    xrefreshview.stopLoadMore();
                                    recyclerViewAlbumAdapter.reloadAll(listAlbum, false);
                                }
                            } else if (listAlbum.size() <= 0) {
                                // An empty refresh still calls reloadAll with the empty list and
                                // then shows the no-data placeholder. An empty load-more leaves
                                // the grid as is and toasts "no more data".
                                if (status == REFRESH) {
                                    xrefreshview.stopRefresh();
                                    recyclerViewAlbumAdapter.reloadAll(listAlbum, true);
                                    frameLayoutPositionNodata.setVisibility(View.VISIBLE);
                                } else if (status == LOADMORE) {
                                    Toast.makeText(AlbumActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Built anew on each successful response. It is only attached to the
                            // pager when a grid item is tapped.
                            PagerAdapter pagerAdapter = new PagerAdapter() {
                                @Override
                                public int getCount() {
                                    return listAlbum.size();
                                }

                                @Override
                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }

                                @Override
                                public Object instantiateItem(ViewGroup container, int position) {
                                    // Each page is a fresh zoomable PhotoView loading the upload
                                    // path plus the file name, with a default image on load error.
                                    PhotoView photoView = new PhotoView(AlbumActivity.this);
                                    photoView.enable();
                                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    Picasso.with(AlbumActivity.this)
                                            .load("https://www.album-host.example/upload/" + listAlbum.get(position))
                                            .error(R.mipmap.default_image)
                                            .into(photoView);
                                    // The page view itself is returned as the key, which is what
                                    // the identity check in isViewFromObject relies on.
                                    container.addView(photoView);
                                    return photoView;
                                }

                                @Override
                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    // Removes the page view so the pager does not keep views for
                                    // off-screen positions.
                                    container.removeView((View) object);
                                }

                            };
                            // Replaced on every successful response. A tap attaches the latest
                            // pager adapter, jumps to the tapped index and shows the pager over
                            // the grid.
                            recyclerViewAlbumAdapter.setOnRecyclerViewListener(new MyRecyclerViewAlbumAdapter.OnRecyclerViewListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    pager.setAdapter(pagerAdapter);
                                    pager.setCurrentItem(position);
                                    pager.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public boolean onItemLongClick(View view, int position) {
                                    // Returning false leaves long presses unconsumed.
                                    return false;
                                }
                            });
                            // Tapping the pager closes the viewer and returns to the grid.
                            pager.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pager.setVisibility(View.GONE);
                                }
                            });
                            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // Tapping the single photo view hides it.
                            photoview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    photoview.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            frameLayoutAnim.setVisibility(View.GONE);
                            xrefreshview.stopRefresh();
                        }
                    }
                });
    }
    @Override
    public void onItemClick(Object o, int position) {

    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Back first closes the single photo view, then the pager, and leaves the activity only when
     * neither is visible.
     */
    @Override
    public void onBackPressed() {
        if (photoview.getVisibility() == View.VISIBLE) {
            photoview.setVisibility(View.GONE);
        } else {
            if (pager.getVisibility() == View.VISIBLE) {
                pager.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Handles taps on the bound ids. The no-data image retries the load, the back layout mirrors
     * onBackPressed but ends with finish(), and the title-right view opens the upload sheet.
     */
    @OnClick({R.id.imageView_position_nodata, R.id.base_backLayout, R.id.textView_titleRight, R.id.frameLayout_position_nodata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_position_nodata:
                // Retry resets url and status and shows the overlay before posting, matching
                // pull-down refresh.
                url = "https://www.album-host.example/api/v1/company_basic/show";
                status = REFRESH;
                frameLayoutAnim.setVisibility(View.VISIBLE);
                doPost();
                break;
            case R.id.base_backLayout:
                if (photoview.getVisibility() == View.VISIBLE) {
                    photoview.setVisibility(View.GONE);
                } else {
                    if (pager.getVisibility() == View.VISIBLE) {
                        pager.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.textView_titleRight:
                // The pager is hidden first so the upload sheet is not shown over an open viewer.
                if (pager.getVisibility() == View.VISIBLE) {
                    pager.setVisibility(View.GONE);
                }
                alertPhoto.show();
                break;

        }
    }
}
