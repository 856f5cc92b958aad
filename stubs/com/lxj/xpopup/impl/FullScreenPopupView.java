// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

/** A popup filling the whole window; its container, unlike the centre one, is transparent. */
public class FullScreenPopupView extends CenterPopupView {
    public FullScreenPopupView(Context context) {
        super(context);
        getPopupContentView().setBackground(null);
    }

    @Override
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    public BasePopupView show() {
        super.show();
        View content = getPopupContentView();
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        content.setLayoutParams(lp);
        return this;
    }
}
