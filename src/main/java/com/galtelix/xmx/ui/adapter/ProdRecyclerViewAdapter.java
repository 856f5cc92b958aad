/*
 * Plain RecyclerView adapter for product tiles showing a title, price and center-cropped cover. It
 * reads the list passed to its constructor, and removeData, addAll and refresh change that same
 * list in place before notifying, so the caller's list changes with them. Taps on a cover go to an
 * optional click listener along with the row's position.
 */
package com.galtelix.xmx.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.prod.ProdBean;

import java.util.List;

public class ProdRecyclerViewAdapter extends RecyclerView.Adapter<ProdRecyclerViewAdapter.MyHolder>{

    private List<ProdBean> mDatas;
    private Context mContext;
    /**
     * Overwritten on every inflation, so it refers only to the most recently created item view.
     */
    private View mView;

    private static final int TYPE_HEADER = 0;     //头部
    private static final int TYPE_NORMAL = 1;   //正常内容

    ///设置监听
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mItemLongClickListener = onItemLongClickListener;
    }

    public ProdRecyclerViewAdapter(Context mContext, List<ProdBean> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException. The full data-set notify after
     * the removal rebinds every row, which refreshes the positions captured by the cover click
     * listeners; without it, rows after the removed one would report their old index.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void addAll(final List<ProdBean> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and then appends, so the list object stays the same and one full refresh notify is
     * sent through addAll.
     */
    public void refresh(final List<ProdBean> items) {
        mDatas.clear();
        addAll(items);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored; every row inflates the same product layout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_prod, parent, false);
        MyHolder holder = new MyHolder(mView,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        holder.textTitle.setText(mDatas.get(position).getTitle());
        holder.textPrice.setText(mDatas.get(position).getPrice() );

        Glide.with(mContext).load("https://cdn.example/upload/prod/" + mDatas.get(position).getCover())
                .centerCrop()
                .into(holder.imageCover);

        // The listener captures the position at bind time, and a null listener makes taps do
        // nothing. Only the cover reacts to taps, not the whole row.
        holder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();

    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textPrice;
        ImageView imageCover;
        TextView textViewCount;
        public MyHolder(View itemView, int viewType) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textPrice = (TextView) itemView.findViewById(R.id.text_price);
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            textViewCount = (TextView) itemView.findViewById(R.id.text_view_count);
        }
    }

    ///自定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position);
    }
}
