// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup centred in the window, a wrap or match content at most 80% of the window width unless popupInfo.maxWidth
 * says otherwise (a content of a fixed width keeps it), its content on white as in XPopup's centre container.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
        getPopupContentView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth != 0 ? popupInfo.maxWidth
                : (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    void placeContent(LayoutParams lp) {
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    @Override
    PopupAnimation defaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }
}
