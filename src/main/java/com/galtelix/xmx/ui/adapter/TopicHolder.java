/*
 * Holds a topic card's views and, when created, sets the cover height to half of the screen width
 * less the padding, the same sizing the recommendation card holder uses.
 */
package com.galtelix.xmx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galtelix.xmx.R;
import com.galtelix.xmx.XmxApplication;
import com.galtelix.xmx.util.DensityUtil;

public class TopicHolder extends BaseViewHolder {

    private static final int PADDING = 20;

    LinearLayout itemTopic;
    TextView textTitle;
    TextView textTime;
    TextView textSummary;
    ImageView imageCover;

    public TopicHolder(View view) {
        super(view);

        itemTopic = (LinearLayout) itemView.findViewById(R.id.item_topic);
        textTitle = (TextView) itemView.findViewById(R.id.text_title);
        textTime = (TextView) itemView.findViewById(R.id.text_time);
        textSummary = (TextView)itemView.findViewById(R.id.text_summary);
        imageCover = (ImageView) itemView.findViewById(R.id.image_cover);

        //计算封面的高度==(屏幕宽度-2*边距)/2
        WindowManager wm = (WindowManager) XmxApplication.getContext().getSystemService(Context.WINDOW_SERVICE);

        // If the window service is unavailable, the cover keeps the height from the layout file.
        // Example: on a 720 px wide screen where 40 dp is 80 px, the cover becomes (720 - 80) / 2
        // = 320 px tall.
        if (wm != null) {
            int width = wm.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageCover.getLayoutParams();
            linearParams.height = (width - DensityUtil.dip2px(XmxApplication.getContext(), PADDING * 2)) / 2;
            imageCover.setLayoutParams(linearParams);
        }
    }

}
