/*
 * Binds recommendation cards with a title, friendly time, summary and a center-cropped cover, plus
 * a horizontal strip of the card's products. Each bind builds a fresh product adapter for the
 * strip. Tapping a product opens the product detail screen with that product's objectId as an
 * extra.
 */
package com.galtelix.xmx.ui.adapter;

import android.content.Intent;
import androidx.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtelix.xmx.R;
import com.galtelix.xmx.ui.prod.ProdBean;
import com.galtelix.xmx.ui.prod.ProdContentActivity;
import com.galtelix.xmx.ui.prod.ProdRecommendBean;
import com.galtelix.xmx.util.TimeUtil;

import java.util.List;

public class ProdRecommendRecyclerViewAdapter extends BaseQuickAdapter<ProdRecommendBean, ProdRecommendHolder> {

    /**
     * Holds only the adapter made by the most recent bind; each card's strip keeps its own adapter
     * through setAdapter.
     */
    private ProdRecyclerViewAdapter prodAdapter;

    public ProdRecommendRecyclerViewAdapter(@Nullable List<ProdRecommendBean> data) {
        super(R.layout.item_prod_recommend, data);
    }

    @Override
    protected void convert(ProdRecommendHolder holder, ProdRecommendBean item) {
        holder.textTitle.setText(item.getTitle());
        holder.textTime.setText(TimeUtil.getFriendlyTime(item.getCreatedAt()));
        holder.textSummary.setText(item.getSummary());

        Glide.with(mContext).load("https://cdn.example/upload/prodRecommend/" + item.getCover()).centerCrop().into(holder.imageCover);

        // A null list hides the strip. An empty list hides it as well, but still attaches an empty
        // adapter.
        if (item.getProds()!=null){
            final List<ProdBean> prods = item.getProds();
            if(prods.size()==0)
                holder.recyclerViewProd.setVisibility(View.GONE);
            else
                holder.recyclerViewProd.setVisibility(View.VISIBLE);
            prodAdapter =  new ProdRecyclerViewAdapter(mContext, prods);
            prodAdapter.setOnItemClickListener(new ProdRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the product adapter and indexes the same prods list
                    // captured here.
                    String objectId = prods.get(position).getObjectId();
                    Intent intent = new Intent(mContext, ProdContentActivity.class);
                    intent.putExtra("objectId",objectId);
                    mContext.startActivity(intent);
                }
            });
            holder.recyclerViewProd.setAdapter(prodAdapter);
        }else {
            holder.recyclerViewProd.setVisibility(View.GONE);
        }
    }
}
