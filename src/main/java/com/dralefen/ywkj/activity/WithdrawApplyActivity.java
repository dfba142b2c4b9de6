/*
 * A withdrawal form. onCreate shows the balance stored as money in the "data" preferences and
 * sends the typed amount when the submit button is pressed. doPostWithdraw posts the amount with
 * the stored token. If ParseJson.parse accepts the reply, its msg is toasted, WithdrawalsActivity
 * starts with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes. A failed request only shows a
 * toast and keeps the form open, so it can be sent again.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralefen.R;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 提现申请: posts the amount entered; on success the server's msg is shown and the records screen
 * is started again so that it lists the new entry; a refusal shows the server's msg (ParseJson).
 */
public class WithdrawApplyActivity extends BaseActivity {
    private Activity mContext;
    private EditText editTextMoney;
    private String api_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_apply);
        mContext = this;
        setBackBtn();
        setTitle("提现");
        api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        // Read once in onCreate, so the balance label does not change while this screen is open.
        String money = getSharedPreferences("data", MODE_PRIVATE).getString("money", "");
        ((TextView) findViewById(R.id.textView_money)).setText("余额 ¥ " + money);
        editTextMoney = findViewById(R.id.editText_money);
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPostWithdraw();
            }
        });
    }

    private void doPostWithdraw() {
        OkHttpUtils.post()
                .url("https://www.app.example/api/v1/personal/withdraw")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .addParams("money", editTextMoney.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseJson.parse(mContext, response)) {
                            try {
                                // optString gives "" when msg is absent, so the toast can be
                                // empty.
                                Toast.makeText(mContext, new JSONObject(response).optString("msg"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // With CLEAR_TOP, if WithdrawalsActivity is already in the task, the
                            // screens above it are removed. The finish call ends this form in
                            // either case, so back does not return to it.
                            startActivity(new Intent(mContext, WithdrawalsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }
                });
    }
}
