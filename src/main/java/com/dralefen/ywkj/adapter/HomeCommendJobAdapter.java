/*
 * Shows a list of strings, one per row, each written into the row's title view.
 */
package com.dralefen.ywkj.adapter;

import android.content.Context;

import com.dralefen.R;
import com.dralefen.ywkj.adapter.customadapter.CommonAdapter;
import com.dralefen.ywkj.adapter.customadapter.ViewHolder;

import java.util.List;

/**
 * 首页推荐职位列表
 */

public class HomeCommendJobAdapter extends CommonAdapter<String> {

    public HomeCommendJobAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final String data, final int position) {

        // The row's string is used as the title unchanged.
        holder.setText(R.id.title_tv,data);
    }
}
