/*
 * Edits one shipping address and saves it to the server. It creates a new address, or updates an
 * existing one when the launching intent carries type "1" and an id. onCreate clears the stored
 * city, reads the token and mode, and in update mode loads the current values. Each row opens an
 * editor screen: text rows return through onActivityResult, and the city row returns through
 * shared preferences read in onResume. Labels show what the user sees, while the PARAM_* fields
 * hold what is sent. Saving checks that all four are non-empty, shows the overlay, posts them, and
 * on success opens GetAddressActivity.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralefen.R;
import com.dralefen.ywkj.tools.ParseJson;
import com.dralefen.ywkj.tools.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to tell which
     * field an editor result belongs to.
     */
    private static final int POSITION_NAME = 1;
    private static final int POSITION_MOBILE = 2;
    private static final int POSITION_AREA = 3;
    private static final int POSITION_ADDRESS = 4;
    @Bind(R.id.icon_account_right)
    TextView iconAccountRight;
    @Bind(R.id.textView_account_hint)
    TextView textViewAccountHint;
    @Bind(R.id.relativeLayout_account)
    RelativeLayout relativeLayoutAccount;
    @Bind(R.id.icon_bank_name_right)
    TextView iconBankNameRight;
    @Bind(R.id.textView_bank_name_hint)
    TextView textViewBankNameHint;
    @Bind(R.id.relativeLayout_bank_name)
    RelativeLayout relativeLayoutBankName;
    @Bind(R.id.icon_open_account_right)
    TextView iconOpenAccountRight;
    @Bind(R.id.textView_open_account_hint)
    TextView textViewOpenAccountHint;
    @Bind(R.id.relativeLayout_open_account)
    RelativeLayout relativeLayoutOpenAccount;
    @Bind(R.id.icon_bank_num_right)
    TextView iconBankNumRight;
    @Bind(R.id.textView_bank_num_hint)
    TextView textViewBankNumHint;
    @Bind(R.id.relativeLayout_bank_num)
    RelativeLayout relativeLayoutBankNum;
    @Bind(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;
    private Activity mContext;
    private String url;
    private String api_token;
    /**
     * Address id sent with both requests; it stays empty when the intent has no extras, as in
     * create mode.
     */
    private String id = "";
    /**
     * Values actually submitted. Each starts empty and goes back to empty when its editor returns
     * nothing, so sureInfo can treat the empty string as not filled in, whatever placeholder the
     * label shows.
     */
    private String PARAM_NAME = "";
    private String PARAM_MOBILE = "";
    private String PARAM_AREA = "";
    private String PARAM_ADDRESS = "";
    /**
     * Mode flag from the intent; only "1" is acted on, switching the save URL and loading current
     * values.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Must follow setContentView so the bound views exist; initView relies on these fields.
        ButterKnife.bind(this);
        mContext = this;
        // A city picked earlier for another address must not replace this one.
        SPUtils.put(mContext, "nameJson", "");
        initData();
        initView();
    }

    @SuppressWarnings("ConstantConditions")
    private void initData() {
        url = "https://api.shop.example/api/v1/address/create";
        // Empty when no token was saved, in which case requests carry a bare "Bearer " header.
        api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "");
            id = bundle.getString("id", "");
        }
        // When type is null (no extras) this is false, so the create URL is kept.
        if ("1".equals(type)) {
            url = "https://api.shop.example/api/v1/address/update";
        }
    }

    private void initView() {
        setBackBtn();
        setTitle("收货地址");
        setTitleR("保存");
        // The four icon views render their glyphs from this asset font.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconAccountRight.setTypeface(iconfont);
        iconBankNameRight.setTypeface(iconfont);
        iconOpenAccountRight.setTypeface(iconfont);
        iconBankNumRight.setTypeface(iconfont);
        frameLayoutAnim.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // swallows clicks while the loading overlay is shown
                                               }
                                           }
        );

        // Only update mode fetches existing values; in create mode every field starts empty with
        // its placeholder.
        if ("1".equals(type)) {
            doPostInit();
        }
    }

    /**
     * Posts the address id to the edit endpoint and fills the four labels and their PARAM_* values
     * from the response's data object.
     */
    private void doPostInit() {
        String url = "https://api.shop.example/api/v1/address/edit";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks hide the overlay, whatever the outcome.
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        frameLayoutAnim.setVisibility(View.GONE);
                        // Fields are filled only when ParseJson.parse accepts the response.
                        if (ParseJson.parse(mContext, response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                                textViewAccountHint.setText(jsonObject_data.optString("name"));
                                PARAM_NAME = jsonObject_data.optString("name");
                                textViewBankNameHint.setText(jsonObject_data.optString("mobile"));
                                PARAM_MOBILE = jsonObject_data.optString("mobile");
                                // The city label shows area_name while PARAM_AREA takes the area
                                // value, the same label/value pairing onResume uses for nameJson
                                // and cidJson.
                                textViewOpenAccountHint.setText(jsonObject_data.optString("area_name"));
                                PARAM_AREA = jsonObject_data.optString("area");
                                textViewBankNumHint.setText(jsonObject_data.optString("address"));
                                PARAM_ADDRESS = jsonObject_data.optString("address");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Each text row sends the editor a character limit as num (20, 11 or 50), a title, a hint and
     * the current content. If the label still shows the placeholder, content is sent empty so the
     * editor opens blank; for example, a fresh name row passes "" rather than the placeholder
     * text.
     */
    @OnClick({R.id.relativeLayout_account, R.id.relativeLayout_bank_name, R.id.relativeLayout_open_account, R.id.relativeLayout_bank_num})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.relativeLayout_account:
                bundle.putString("num", "20");
                bundle.putString("title", "收货人姓名");
                bundle.putString("hint", "请填写收货人姓名");
                if ("请填写收货人姓名".equals(textViewAccountHint.getText().toString())) {
                    bundle.putString("content", "");
                } else {
                    bundle.putString("content", textViewAccountHint.getText().toString());
                }
                intent.putExtras(bundle);
                intent.setClass(this, EditSActivity.class);
                startActivityForResult(intent, POSITION_NAME);
                break;
            case R.id.relativeLayout_bank_name:
                bundle.putString("num", "11");
                bundle.putString("title", "收货人手机");
                bundle.putString("hint", "请填写收货人手机");
                if ("请填写收货人手机".equals(textViewBankNameHint.getText().toString())) {
                    bundle.putString("content", "");
                } else {
                    bundle.putString("content", textViewBankNameHint.getText().toString());
                }
                intent.putExtras(bundle);
                intent.setClass(this, EditSActivity.class);
                startActivityForResult(intent, POSITION_MOBILE);
                break;
            // The city picker is started without a result; its choice comes back through the
            // nameJson and cidJson preferences that onResume reads.
            case R.id.relativeLayout_open_account:
                bundle.putString("title", "收货城市");
                bundle.putString("json", "province.json");
                bundle.putString("havetag", "0");
                bundle.putString("noloacl", "1");
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                intent.setClass(this, Listview2Activity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout_bank_num:
                bundle.putString("num", "50");
                bundle.putString("title", "详细收货地址");
                bundle.putString("hint", "请填写详细收货地址");
                if ("请填写详细收货地址".equals(textViewBankNumHint.getText().toString())) {
                    bundle.putString("content", "");
                } else {
                    bundle.putString("content", textViewBankNumHint.getText().toString());
                }
                intent.putExtras(bundle);
                // The detailed address uses EditActivity rather than EditSActivity, with a
                // 50-character limit.
                intent.setClass(this, EditActivity.class);
                startActivityForResult(intent, POSITION_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            assert bundle != null;
            String content = bundle.getString("content", "");
            switch (requestCode) {
                case POSITION_NAME:
                    // An empty result restores the placeholder in the label and clears the value,
                    // so sureInfo rejects it; for example, erasing the name shows the name
                    // placeholder again and PARAM_NAME becomes "".
                    if ("".equals(content)) {
                        textViewAccountHint.setText("请填写收货人姓名");
                        PARAM_NAME = content;
                    } else {
                        textViewAccountHint.setText(content);
                        PARAM_NAME = content;
                    }
                    break;
                case POSITION_MOBILE:
                    if ("".equals(content)) {
                        textViewBankNameHint.setText("请填写收货人手机");
                        PARAM_MOBILE = content;
                    } else {
                        textViewBankNameHint.setText(content);
                        PARAM_MOBILE = content;
                    }
                    break;
                case POSITION_ADDRESS:
                    if ("".equals(content)) {
                        textViewBankNumHint.setText("请填写详细收货地址");
                        PARAM_ADDRESS = content;
                    } else {
                        textViewBankNumHint.setText(content);
                        PARAM_ADDRESS = content;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first show and again after returning from the city picker. Both keys must
        // be non-empty; onCreate clears nameJson, so only a city picked from this screen is used.
        String nameJson = (String) SPUtils.get(mContext, "nameJson", "");
        String cidJson = (String) SPUtils.get(mContext, "cidJson", "");
        if (!"".equals(nameJson) && !"".equals(cidJson)) {
            textViewOpenAccountHint.setText(nameJson);
            PARAM_AREA = cidJson;
        }
    }

    @Override
    public void onRBtnClick() {
        super.onRBtnClick();
        sureInfo();
    }

    private void sureInfo() {
        // Checks name, mobile, area and address in that order and shows a toast for the first
        // empty one only. For example, with the name set but the mobile empty, the mobile toast
        // shows and nothing is sent.
        if (!"".equals(PARAM_NAME)) {
            if (!"".equals(PARAM_MOBILE)) {
                if (!"".equals(PARAM_AREA)) {
                    if (!"".equals(PARAM_ADDRESS)) {
                        // The overlay is shown before posting and hidden by either callback, and
                        // it blocks further edits in the meantime.
                        frameLayoutAnim.setVisibility(View.VISIBLE);
                        doPostCreate();
                    } else {
                        Toast.makeText(mContext, "请填写详细收货地址", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请选择收货城市", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请填写收货人手机", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
        }
    }

    private void doPostCreate() {
        // url is the create or update endpoint chosen in initData; id is empty in create mode.
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("id", id)
                .addParams("name", PARAM_NAME)
                .addParams("mobile", PARAM_MOBILE)
                .addParams("area", PARAM_AREA)
                .addParams("address", PARAM_ADDRESS)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", "" + response);
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (ParseJson.parse(mContext, response)) {
                            // On success, CLEAR_TOP brings GetAddressActivity forward, closing any
                            // activities above it if it is already in the stack, and this screen
                            // finishes.
                            startActivity(new Intent(mContext, GetAddressActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }
                });
    }
}
