/*
 * Shows one product's details and lets the user exchange it for a chosen address. onCreate binds
 * the views, initData reads the saved token and the product id, and initView sizes the picture,
 * shows the loading overlay and posts the detail request whose response fills the text and image
 * views. Tapping exchange opens GetAddressActivity for a result; a non-empty address id is stored
 * and a confirm dialog is shown. Confirming posts the exchange request, and on success
 * CreditActivity is opened and this screen finishes. frameLayoutAnim is the loading overlay, shown
 * before each request and hidden in every callback.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.dralefen.R;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    /**
     * Kept so the network callbacks and the dialog can use this activity as their context.
     */
    private Activity mContext;
    @Bind(R.id.imageView_pic)
    ImageView imageViewPic;
    @Bind(R.id.textView_name)
    TextView textViewName;
    @Bind(R.id.textView_credit)
    TextView textViewCredit;
    @Bind(R.id.textView_stock)
    TextView textViewStock;
    @Bind(R.id.textView_introduce)
    TextView textViewIntroduce;
    @Bind(R.id.textView_exchange)
    TextView textViewExchange;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;

    private String url = "";
    /**
     * Empty when nothing was saved, in which case the header sent is just "Bearer ".
     */
    private String api_token = "";
    /**
     * The product id from the launching intent; it stays empty when the intent carries no extras.
     */
    private String id = "";
    /**
     * Held so onItemClick can tell that a click came from this dialog.
     */
    private AlertView alert;
    /**
     * Only set from a non-empty result of request code 1, and sent as address_id in the exchange
     * request.
     */
    private String PARAM_ADDRESS_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        // Must run before initView, which uses the bound fields; before binding they are null.
        ButterKnife.bind(this);
        mContext = this;
        // initData has to come first because initView starts doPostInit, which reads url,
        // api_token and id.
        initData();
        initView();
    }

    private void initData() {
        url = "https://www.mall-app.example/api/v1/product/show";
        SharedPreferences preferences = getSharedPreferences("Activity", MODE_PRIVATE);
        api_token = preferences.getString("api_token", "");
        //获取商品ID
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getString with a default gives "" when the key is absent or holds null.
            id = bundle.getString("id", "");
        }
    }

    private void initView() {
        setBackBtn();
        setTitle("商品详情");
        /*图片宽高自适应*/
        Point point = new Point();
        WindowManager wm = mContext.getWindowManager();
        wm.getDefaultDisplay().getSize(point);
        int originalWidth = point.x;
        // The picture is 66% as tall as the screen is wide, e.g. a 1080 px wide screen gives (int)
        // 712.8 = 712 px.
        int picHeight = (int) (originalWidth * 0.66);
        RelativeLayout.LayoutParams lp_pic = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, picHeight);
        imageViewPic.setLayoutParams(lp_pic);
        //加载层拦截点击
        frameLayoutAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        frameLayoutAnim.setVisibility(View.VISIBLE);

        doPostInit();
    }

    private void doPostInit() {
        OkHttpUtils.post().url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hiding the overlay on failure makes the screen usable again.
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        frameLayoutAnim.setVisibility(View.GONE);
                        // The data is read only when ParseJson.parse returns true for this
                        // response.
                        if (ParseJson.parse(mContext, response)) {
                            //解析
                            try {
                                // optString yields "" for any missing key, so absent fields show
                                // as empty text.
                                JSONObject jsonObject_data = new JSONObject(response).optJSONObject("data");
                                // The image address is img_url appended to the fixed upload path.
                                Picasso.with(mContext).load("http://www.mall-app.example/upload/" + jsonObject_data.optString("img_url")).into(imageViewPic);
                                textViewName.setText(jsonObject_data.optString("title"));
                                textViewCredit.setText(jsonObject_data.optString("price"));
                                textViewStock.setText("库存 : " + jsonObject_data.optString("stock"));
                                textViewIntroduce.setText(jsonObject_data.optString("description"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.textView_exchange)
    public void onViewClicked() {
        //获取地址
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        intent.setClass(this, GetAddressActivity.class);
        // Request code 1 is the case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no intent nothing happens, and no dialog is shown.
        if (data != null) {
            Bundle bundle = data.getExtras();
            assert bundle != null;
            // This local id is the returned address id and hides the product id field of the same
            // name.
            String id = bundle.getString("id", "");
            switch (requestCode) {
                case 1: {
                    // An empty address id is ignored, so the confirm dialog only appears after an
                    // address was picked.
                    if (!"".equals(id)) {
                        PARAM_ADDRESS_ID = id;
                        showInit();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    private void showInit() {
        // This activity is passed as the item listener and also set as the dismiss listener.
        alert = new AlertView("提示", "请确认是否兑换", "取消", new String[]{"确定"},
                null, mContext, AlertView.Style.Alert, this)
                .setCancelable(true)
                .setOnDismissListener(this);
        alert.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == alert) {
            // Position 0 is the single confirm button; any other position just closes the dialog.
            if (position == 0) {
                frameLayoutAnim.setVisibility(View.VISIBLE);
                doPostExchange();
            } else {
                alert.dismiss();
            }
        }
    }

    /**
     * Required by OnDismissListener; dismissal needs no action here.
     */
    @Override
    public void onDismiss(Object o) {
    }

    private void doPostExchange() {
        // Sends the product id with the chosen address id, using the same headers as the detail
        // request.
        String url_exchange = "https://www.mall-app.example/api/v1/product/create";
        OkHttpUtils.post().url(url_exchange)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", id)
                .addParams("address_id", PARAM_ADDRESS_ID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (ParseJson.parse(mContext, response)) {
                            //跳转,关闭本Activity
                            startActivity(new Intent(mContext, CreditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }
                });
    }

}
