/*
 * The wallet list's adapter inside XRefreshView. It draws rows from a list owned by the caller and
 * replaces or extends that list through reloadAll. Item rows inflate item_recyclerview_wallet.
 * Other views come through getViewHolder without a text-view lookup.
 */
package com.dralefen.ywkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dralefen.R;
import com.dralefen.ywkj.bean.WalletPOJO;

import java.util.List;

/**
 * Wallet entries: title, amount and date, one row each.
 */
public class MyRecyclerViewWalletAdapter extends BaseRecyclerAdapter<MyRecyclerViewWalletAdapter.SimpleAdapterViewHolder> {
    /**
     * The reference is kept, not copied. WalletDetailActivity reads the same list to choose its
     * empty view.
     */
    private List<WalletPOJO.DataBean> list;
    private Context context;

    public MyRecyclerViewWalletAdapter(List<WalletPOJO.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        WalletPOJO.DataBean data = list.get(position);
        holder.textView_name.setText(data.getTitle());
        holder.textView_money.setText(data.getMoney());
        holder.textView_date.setText(data.getCreated_at());
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every item uses the same single row type.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Passing false skips the lookups, so these holders keep null text fields.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_wallet, parent, false);
        return new SimpleAdapterViewHolder(v, true);
    }

    /**
     * @param totaList the rows to add
     * @param isClear  whether the old rows go first
     */
    public void reloadAll(List<WalletPOJO.DataBean> totaList, boolean isClear) {
        // Clearing first replaces the rows; otherwise new rows are appended. With 20 rows and a
        // page of 10, true leaves 10 and false leaves 30. A null argument makes addAll throw.
        if (isClear) {
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;
        private TextView textView_money;
        private TextView textView_date;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                textView_name = itemView.findViewById(R.id.textView_name);
                textView_money = itemView.findViewById(R.id.textView_money);
                textView_date = itemView.findViewById(R.id.textView_date);
            }
        }
    }
}
