// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup anchored to popupInfo.atView: below it (above when there is no room below), aligned with
 * its left edge (its right edge when there is no room to the right), moved down by popupInfo.offsetY.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    public BasePopupView show() {
        if (popupInfo.atView == null) {
            throw new IllegalArgumentException("atView() must be called for AttachPopupView before show()!");
        }
        return super.show();
    }

    /** A content with no background of its own stands on white rounded by popupInfo.borderRadius, as in XPopup. */
    @Override
    void placeContent(LayoutParams lp) {
        if (getPopupImplView() != null && getPopupImplView().getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(popupInfo.borderRadius);
            getPopupContentView().setBackground(bg);
        }
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    PopupAnimation defaultAnimation() {
        return PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    void positionContent(View content) {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = anchorInLayer(anchor);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = at[0];
        if (x + w > getWidth()) x = at[0] + anchor.getWidth() - w;
        x = Math.max(0, Math.min(x, getWidth() - w));
        int below = at[1] + anchor.getHeight() + popupInfo.offsetY;
        int y = below + h <= getHeight() - getPaddingBottom() || at[1] < h ? below : at[1] - h - popupInfo.offsetY;
        content.layout(x, y, x + w, y + h);
    }

    /** The anchor's top-left corner in this layer's coordinates. */
    int[] anchorInLayer(View anchor) {
        int[] a = new int[2];
        int[] self = new int[2];
        anchor.getLocationInWindow(a);
        getLocationInWindow(self);
        return new int[]{a[0] - self[0], a[1] - self[1]};
    }
}
