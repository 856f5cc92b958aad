// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup anchored beside popupInfo.atView: on its left (or on its right when popupPosition is Right,
 * or when there is no room on the left), vertically centred on it and moved by popupInfo.offsetY.
 */
public class HorizontalAttachPopupView extends AttachPopupView {
    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    void positionContent(View content) {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = anchorInLayer(anchor);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        boolean right = popupInfo.popupPosition == PopupPosition.Right || at[0] < w;
        int x = right ? at[0] + anchor.getWidth() : at[0] - w;
        x = Math.max(0, Math.min(x, getWidth() - w));
        int y = at[1] + (anchor.getHeight() - h) / 2 + popupInfo.offsetY;
        y = Math.max(0, Math.min(y, getHeight() - h));
        content.layout(x, y, x + w, y + h);
    }
}
