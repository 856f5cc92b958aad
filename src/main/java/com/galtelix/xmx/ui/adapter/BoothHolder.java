/*
 * Row holder for booth items that looks up the container, the three text views and the cover image
 * once, when the holder is created. BoothAdapter then fills these package-visible fields directly
 * on each bind.
 */
package com.galtelix.xmx.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;

public class BoothHolder extends BaseViewHolder {
    LinearLayout itemBooth;
    TextView textTitle;
    TextView textTime;
    TextView textViewCount;
    ImageView imageCover;
    private static final int PADDING = 20;

    public BoothHolder(View view) {
        super(view);
        itemBooth = (LinearLayout) itemView.findViewById(R.id.item_booth);
        textTitle = (TextView) itemView.findViewById(R.id.text_title);
        textTime = (TextView) itemView.findViewById(R.id.text_time);
        textViewCount = (TextView) itemView.findViewById(R.id.text_view_count);
        imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
    }
}
