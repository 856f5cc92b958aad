// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup across the bottom of the window, sliding up, its content on white as in XPopup's bottom container.
 * With popupInfo.enableDrag it follows a downward drag that starts on it and closes when dragged down by more
 * than a third of its height.
 */
public class BottomPopupView extends BasePopupView {
    private float downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        getPopupContentView().setBackgroundColor(Color.WHITE);
    }

    @Override
    void placeContent(LayoutParams lp) {
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    PopupAnimation defaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!popupInfo.enableDrag) return super.onInterceptTouchEvent(ev);
        View content = getPopupContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move that starts on the content and that no inner view can scroll.
                boolean onContent = downY >= content.getTop();
                if (onContent && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && !canChildScrollUp(content, ev.getX(), downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        View content = getPopupContentView();
        float dy = Math.max(0f, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > content.getHeight() / 3f) {
                    dismiss();
                } else {
                    content.animate().translationY(0f).setDuration(ANIMATION_DURATION / 2).start();
                }
                return true;
        }
        return true;
    }

    private static boolean canChildScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                float cx = x - view.getLeft();
                float cy = y - view.getTop();
                if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()
                        && canChildScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
