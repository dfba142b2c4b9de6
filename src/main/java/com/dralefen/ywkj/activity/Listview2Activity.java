/*
 * A two-level picker. The province list read from an asset is shown first, and a tap swaps in that
 * province's city array. A second tap stores the chosen city and finishes. The cities field holds
 * the state: while it is null, provinces are on screen.
 */
package com.dralefen.ywkj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralefen.R;
import com.dralefen.ywkj.tools.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * City picker. Extras: title, json (an asset listing the provinces, each with its cities). A tap
 * on a province lists its cities; a tap on a city stores its name as nameJson and its id as
 * cidJson (SPUtils) and closes the screen.
 */
public class Listview2Activity extends BaseActivity {
    private ListView listViewShow;
    private JSONArray provinces;
    private JSONArray cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview2);
        setBackBtn();
        listViewShow = findViewById(R.id.listView_show);
        Bundle bundle = getIntent().getExtras();
        // This name is used when no json extra is given. A missing or unparsable asset gives an
        // empty list instead of an exception.
        String json = "province.json";
        if (bundle != null) {
            setTitle(bundle.getString("title", ""));
            json = bundle.getString("json", json);
        }
        try {
            provinces = new JSONArray(readAsset(json));
        } catch (IOException | JSONException e) {
            provinces = new JSONArray();
        }
        show(provinces);
        listViewShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever array is shown. For example, tapping row 2 first
                // loads provinces[2]'s "city" array, and tapping row 0 next stores cities[0].
                if (cities == null) {
                    cities = provinces.optJSONObject(position).optJSONArray("city");
                    show(cities);
                } else {
                    JSONObject city = cities.optJSONObject(position);
                    // Both values are written before finish, so they are in SPUtils once this
                    // screen closes. Leaving with the back button stores neither.
                    SPUtils.put(Listview2Activity.this, "nameJson", city.optString("name"));
                    SPUtils.put(Listview2Activity.this, "cidJson", city.optString("id"));
                    finish();
                }
            }
        });
    }

    /**
     * A new adapter is set on each call; rows are the "name" values in array order.
     */
    private void show(JSONArray items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        listViewShow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private String readAsset(String name) throws IOException {
        InputStream in = getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // With a 4096-byte buffer, read returns at least one byte or -1 at the end of the asset,
        // so the loop ends only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding once, after all the bytes are gathered, keeps whole any UTF-8 character that
        // spans two 4096-byte chunks.
        return out.toString("UTF-8");
    }
}
