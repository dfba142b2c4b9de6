/*
 * Shows the signed-in user's bank cards. onCreate builds the list over the cards field, shows the
 * loading view and posts once with the stored api_token as a Bearer header. When ParseJson.parse
 * accepts the reply, each object of its data array is appended to cards and the adapter redraws.
 * The empty view then shows if no card came back. A failed request hides the loading view and
 * shows a toast, but leaves the empty view as it was.
 */
package com.dralefen.ywkj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dralefen.R;
import com.dralefen.ywkj.adapter.customadapter.CommonAdapter;
import com.dralefen.ywkj.adapter.customadapter.ViewHolder;
import com.dralefen.ywkj.tools.ParseJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 账号: the user's bank cards, one item_recyclerview_bank_card row each.
 */
public class BankCardActivity extends BaseActivity {
    private Activity mContext;
    private View frameLayoutAnim;
    private View frameLayoutPositionNodata;
    /**
     * The adapter holds this same list, so new cards appear only after they are added here and
     * notifyDataSetChanged runs.
     */
    private final List<JSONObject> cards = new ArrayList<>();
    private CommonAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dummy);
        mContext = this;
        setBackBtn();
        setTitle("银行卡");
        frameLayoutAnim = findViewById(R.id.frameLayout_anim);
        frameLayoutPositionNodata = findViewById(R.id.frameLayout_position_nodata);
        RecyclerView recyclerViewShow = findViewById(R.id.recyclerView_show);
        recyclerViewShow.setLayoutManager(new LinearLayoutManager(mContext));
        // The first line joins bank_name and name with a space, and the second shows bank_num.
        // optString gives "" for a missing key, so a card with neither name shows a lone space.
        adapter = new CommonAdapter<JSONObject>(mContext, R.layout.item_recyclerview_bank_card, cards) {
            @Override
            protected void convert(ViewHolder holder, JSONObject card, int position) {
                holder.setText(R.id.textView_bank_card_account, card.optString("bank_name") + " " + card.optString("name"));
                holder.setText(R.id.textView_bank_card_num, card.optString("bank_num"));
            }
        };
        recyclerViewShow.setAdapter(adapter);
        frameLayoutAnim.setVisibility(View.VISIBLE);
        // An empty token is still sent, as "Bearer " with nothing after it.
        String api_token = getSharedPreferences("Activity", MODE_PRIVATE).getString("api_token", "");
        OkHttpUtils.post()
                .url("https://www.app.example/api/v1/personal/bank_card")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + api_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        frameLayoutAnim.setVisibility(View.GONE);
                        if (ParseJson.parse(mContext, response)) {
                            try {
                                // The raw string is parsed again because ParseJson.parse returns
                                // only a boolean.
                                JSONArray data = new JSONObject(response).getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    cards.add(data.getJSONObject(i));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                            frameLayoutPositionNodata.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
