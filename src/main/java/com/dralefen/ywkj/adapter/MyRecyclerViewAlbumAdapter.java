/*
 * Shows a list of image file names as pictures in a RecyclerView, loading each from a fixed upload
 * path, on top of the refresh library's base adapter. onCreateViewHolder builds real rows, while
 * getViewHolder builds holders with no image or listeners for views the base class supplies. Rows
 * report clicks through an optional listener and resolve the position from the RecyclerView passed
 * to the constructor. The list reference is shared with the caller: reloadAll, insert, remove and
 * clear change it in place, while setData swaps in a new one.
 */
package com.dralefen.ywkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.dralefen.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class MyRecyclerViewAlbumAdapter extends BaseRecyclerAdapter<MyRecyclerViewAlbumAdapter.SimpleAdapterViewHolder> {
    private List<String> list;
    private Context context;
    /**
     * One layout-params object is applied to every image view, so all rows share its size.
     */
    private RelativeLayout.LayoutParams lp_pic;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Needed to turn a clicked row view back into its adapter position.
     */
    private RecyclerView recyclerView = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public MyRecyclerViewAlbumAdapter(List<String> list, Context context, RelativeLayout.LayoutParams lp_pic, RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        this.lp_pic = lp_pic;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        String data = list.get(position);

        // Params are set before loading so the picture is sized from lp_pic; a failed load shows
        // the default image.
        holder.imageViewShow.setLayoutParams(lp_pic);
        Picasso.with(context)
                .load("http://www.app.example/upload/" + data)
                .error(R.mipmap.default_image)
                .into(holder.imageViewShow);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A single view type covers all rows.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass false, so their image field stays null and they get no click
        // handling.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_album, parent, false);
        return new SimpleAdapterViewHolder(v, true);
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * With isClear true the rows become exactly totaList's contents; with false they are appended,
     * so 3 rows plus 2 gives 5. Either way the caller's list object is modified.
     */
    public void reloadAll(List<String> totaList, boolean isClear) {
        if (isClear) {
            list.clear();
        }
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    public void insert(String data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or beyond the size return null instead of throwing.
     */
    public String getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imageViewShow;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                imageViewShow = itemView.findViewById(R.id.imageView_show);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                // The position comes from the RecyclerView's child position of the tapped item
                // view, not from the position used at bind time.
                int position=recyclerView.getChildPosition(v);
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener, the long press is not consumed.
            if (onRecyclerViewListener != null) {
                int position=recyclerView.getChildPosition(v);
                return onRecyclerViewListener.onItemLongClick(v, position);
            }
            return false;
        }
    }
}
