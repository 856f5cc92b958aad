// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/** A full-height panel sliding in from the left, or from the right when popupInfo.popupPosition is Right. */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    void placeContent(LayoutParams lp) {
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = popupInfo.popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
    }

    @Override
    void animateContent(View content, boolean in, int duration) {
        content.animate().cancel();
        float hidden = popupInfo.popupPosition == PopupPosition.Right ? content.getWidth() : -content.getWidth();
        if (in) {
            content.setAlpha(1f);
            content.setTranslationX(hidden);
            content.animate().translationX(0f).setDuration(duration).start();
        } else {
            content.animate().translationX(hidden).setDuration(duration).start();
        }
    }
}
