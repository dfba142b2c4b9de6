package com.dralefen.ywkj.tools;

import android.content.Context;

import com.dralefen.ywkj.jmessage.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer: true when its code is 1, otherwise its msg is shown and false returned.
 */
public class ParseJson {

    public static Boolean parse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if ("1".equals(jsonObject.optString("code"))) {
                return true;
            }
            ToastUtil.shortToast(context, jsonObject.optString("msg"));
        } catch (JSONException e) {
            ToastUtil.shortToast(context, "数据解析失败");
        }
        return false;
    }
}
