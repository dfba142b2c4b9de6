/*
 * Binds each AddSendUserBean in the list to an editable row: name and identity text flow straight
 * into the bean as the user types, sex is chosen from a two-item picker, and a delete link drops
 * the row. Edits live only in the beans of mDatas, so whoever holds the list reads the entered
 * users back from it. A remind position set from outside shows a tip under one row until any row
 * is deleted.
 */
package com.dralefen.ywkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.dralefen.R;
import com.dralefen.ywkj.adapter.customadapter.CommonAdapter;
import com.dralefen.ywkj.adapter.customadapter.ViewHolder;
import com.dralefen.ywkj.entity.AddSendUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加派遣员工 Adapter
 */

public class AddSendAdapter extends CommonAdapter<AddSendUserBean> {

    private int index = -1;
    /**
     * Position of the row whose tip is shown; -1 shows no tip.
     */
    private int mRemindPosition = -1;

    public AddSendAdapter(Context context, int layoutId, List<AddSendUserBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The value is only read in convert, so the tip appears once the rows are rebound.
     */
    public void setRemindPosition(int remindPosition){
        mRemindPosition = remindPosition;
    }

    @Override
    protected void convert(final ViewHolder holder, final AddSendUserBean addSendBean, final int position) {
        TextView delete_tv = holder.getView(R.id.delete_tv);
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound, then clears the tip
                // because its stored position would now point at a different row.
                mDatas.remove(position);
                mRemindPosition = -1;
                notifyDataSetChanged();
            }
        });

        final EditText nameEdit = holder.getView(R.id.edit_name);
        final EditText identityEdit = holder.getView(R.id.identity_edit);
        TextView tip_tv = holder.getView(R.id.tip_tv);
        if(position == mRemindPosition){
            tip_tv.setVisibility(View.VISIBLE);
        }else{
            tip_tv.setVisibility(View.GONE);
        }

        // Views are recycled, so the watcher left by the row this view showed before is kept in
        // its tag; removing it first keeps the setText calls below from writing this row's values
        // into the previous row's bean.
        if (nameEdit.getTag() instanceof TextWatcher) {
            nameEdit.removeTextChangedListener((TextWatcher) nameEdit.getTag());
        }
        if (identityEdit.getTag() instanceof TextWatcher) {
            identityEdit.removeTextChangedListener((TextWatcher) identityEdit.getTag());
        }

        nameEdit.setText(addSendBean.getName());
        identityEdit.setText(addSendBean.getIdentity());

        // Added only after setText, so filling the field does not fire it; each keystroke then
        // writes into the bean captured for this row.
        TextWatcher nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text stores an empty string in the bean.
                if (s.length() > 0) {
                    addSendBean.setName(s.toString());
                } else {
                    addSendBean.setName("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        TextWatcher identityTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    addSendBean.setIdentity(s.toString());
                } else {
                    addSendBean.setIdentity("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        nameEdit.addTextChangedListener(nameTextWatcher);
        identityEdit.addTextChangedListener(identityTextWatcher);
        // Keeps the watcher on the view so the next bind of this recycled view can remove it.
        nameEdit.setTag(nameTextWatcher);
        identityEdit.setTag(identityTextWatcher);

        TextView sexTv = holder.getView(R.id.sex_tv);
        // Sex 1 shows 男; any other value, including 0, shows 女.
        if(addSendBean.getSex() == 1){
            sexTv.setText("男");
        }else{
            sexTv.setText("女");
        }

        LinearLayout sexLayout = holder.getView(R.id.layout_sex);
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexPicker(position);
            }
        });


    }

    //性别筛选弹框
    private void showSexPicker(final int position) {
        final List<String> pickList = new ArrayList<>();
        pickList.add("男");
        pickList.add("女");
        // mContext must be an Activity, since the picker is built on one.
        SinglePicker<String> picker = new SinglePicker<>((Activity) mContext,pickList);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picker index maps to the stored code by adding one: 男 at index 0 becomes 1
                // and 女 at index 1 becomes 2, matching the check in convert; the rebind then
                // redraws the label.
                mDatas.get(position).setSex(index+1);
                notifyDataSetChanged();
            }
        });
        picker.show();
    }
}
