/*
 * Holds the views of a recommendation card and sizes them once, when the holder is created. The
 * cover height is set to half of the screen width less the side padding, and the nested product
 * list gets a horizontal linear layout. The adapter that binds the card then only fills in text,
 * cover and product data.
 */
package com.galtelix.xmx.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.util.DensityUtil;

public class ProdRecommendHolder extends BaseViewHolder{

    /**
     * Measured in dp. It is doubled for both sides and converted to pixels before being taken off
     * the screen width.
     */
    private static final int PADDING = 20;

    LinearLayout itemProdRecommend;
    TextView textTitle;
    TextView textTime;
    TextView textDebugViewCount;
    TextView textSummary;
    ImageView imageCover;
    RecyclerView recyclerViewProd;


    public ProdRecommendHolder(View view) {
        super(view);

        itemProdRecommend = (LinearLayout) itemView.findViewById(R.id.item_prod_recommend);
        textTitle = (TextView) itemView.findViewById(R.id.text_title);
        textTime = (TextView) itemView.findViewById(R.id.text_time);
        textDebugViewCount = (TextView)itemView.findViewById(R.id.text_debug_view_count);
        textSummary = (TextView)itemView.findViewById(R.id.text_summary);
        imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
        //计算封面的高度==(屏幕宽度-2*边距)/2
        WindowManager wm = (WindowManager)XmxApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Example: on a screen 1080 px wide where dip2px turns 40 dp into 120 px, the cover
        // becomes (1080 - 120) / 2 = 480 px tall.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) imageCover.getLayoutParams();
        linearParams.height = (width - DensityUtil.dip2px(XmxApplication.getContext(), PADDING *2))/2;
        imageCover.setLayoutParams(linearParams);

        recyclerViewProd = (RecyclerView) itemView.findViewById(R.id.recyclerview_prod);
        initRecyclerView(recyclerViewProd, XmxApplication.getContext());
    }

    /**
     * Runs once per holder, so every rebind of this card reuses the same animator and horizontal
     * layout manager; only the list's adapter is swapped.
     */
    private void initRecyclerView(RecyclerView recyclerViewProd, Context mContext){
        recyclerViewProd.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewProd.setLayoutManager(linearLayoutManager);
    }
}
