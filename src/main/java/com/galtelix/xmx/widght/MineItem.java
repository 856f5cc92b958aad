package com.galtelix.xmx.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stands in for the app's missing row view of the mine and settings screens: a RelativeLayout
 * holding the row's content as declared in the layout; the screens only show, hide and click it.
 */
public class MineItem extends RelativeLayout {

    public MineItem(Context context) {
        super(context);
    }

    public MineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
