/*
 * Pins a tagged descendant of the scrolled content at the top of the viewport while the content
 * scrolls underneath. Descendants whose tag contains "xmx-sticky" are gathered when children are
 * added and again on every layout. On layout and scroll, updateStickyView picks the one scrolled
 * furthest toward the top without going below it, and computes pushOffset so that the next sticky
 * view pushes it upward. dispatchDraw paints that view, plus an optional shadow, over the content
 * at the top. The touch overrides shift event coordinates so touches on the pinned copy reach the
 * real view. currentStickyView, pushOffset, stickyLeft and touchingSticky are the state these
 * paths share.
 */
package com.galtelix.xmx.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.galtelix.xmx.common.R;

import java.util.ArrayList;

public class StickyScrollView extends NestedScrollView {

    /**
     * Mirrors the view's clip-to-padding setting; clipToPaddingSet records an explicit
     * setClipToPadding call so onLayout stops forcing this to true.
     */
    public boolean clipToPadding;
    public boolean clipToPaddingSet;

    /**
     * Sticky views found in the content; cleared and rebuilt on every layout, and appended to by
     * each addView overload.
     */
    public ArrayList<View> stickyViews = new ArrayList<>();
    public View currentStickyView;

    /**
     * Zero or negative: how far the pinned view is shifted up as the next sticky view approaches,
     * e.g. next view 30px below the top and pinned height 50 gives min(0, 30 - 50) = -20.
     */
    public float pushOffset;
    /**
     * Left edge of the pinned view in content coordinates, captured when it becomes current and
     * used as the horizontal draw offset.
     */
    public int stickyLeft;

    /**
     * True while the current gesture is over the pinned area, so dispatchTouchEvent and
     * onTouchEvent remap its y coordinate.
     */
    public boolean touchingSticky;
    public boolean childTouchable = true;

    /**
     * Height in pixels of the shadow strip drawn under the pinned view; the strip is drawn only
     * when shadowDrawable is non-null.
     */
    public int shadowHeight;
    public Drawable shadowDrawable;

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyScrollView, defStyle, 0);
        float density = context.getResources().getDisplayMetrics().density;
        // 10dp rounded to whole pixels, e.g. density 2.75 gives (int)(27.5 + 0.5) = 28.
        int defaultShadowHeight = (int) (10 * density + 0.5f);
        shadowHeight = a.getDimensionPixelSize(R.styleable.StickyScrollView_stuckShadowHeight, defaultShadowHeight);
        // -1 means no drawable was given, which leaves shadowDrawable null so no shadow is drawn.
        int shadowDrawableRes = a.getResourceId(R.styleable.StickyScrollView_stuckShadowDrawable, -1);
        if (shadowDrawableRes != -1) {
            this.shadowDrawable = context.getResources().getDrawable(shadowDrawableRes);
        }
        a.recycle();
    }

    /**
     * Used only for views tagged "-change": it invalidates the pinned region about every 16 ms so
     * changing content in the pinned copy is repainted, and it runs until clearStickyView removes
     * it.
     */
    public final Runnable stickyRedrawer = new Runnable() {
        @Override
        public void run() {
            if (currentStickyView != null) {
                int l = getAccumulatedLeft(currentStickyView);

                // Accumulated bottom of the sticky view relative to the scroll content
                View view = currentStickyView;
                int t = view.getBottom();
                // Climbs to the content child, adding each level's bottom edge.
                while (view.getParent() != getChildAt(0)) {
                    view = (View) view.getParent();
                    t += view.getBottom();
                }

                int r = getAccumulatedRight(currentStickyView);
                // Bottom of the pinned region, taken from the current scroll position plus the
                // pinned height and pushOffset.
                int b = (int) (getScrollY() + currentStickyView.getHeight() + pushOffset);

                invalidate(l, t, r, b);
            }
            // Reposts itself on every run, so the loop keeps going whether or not a view is
            // pinned.
            postDelayed(this, 16);
        }
    };

    /**
     * Recurses through ViewGroups; a tagged ViewGroup is added whole and its subtree is not
     * searched. Children are tested through getTagText, so untagged children read as "null" and
     * are skipped.
     */
    public final void collectStickyViews(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (getTagText(vg.getChildAt(i)).contains("xmx-sticky")) {
                    stickyViews.add(vg.getChildAt(i));
                } else if (vg.getChildAt(i) instanceof ViewGroup) {
                    collectStickyViews(vg.getChildAt(i));
                }
            }
        } else {
            String tag = (String) v.getTag();
            if (tag != null && tag.contains("xmx-sticky")) {
                stickyViews.add(v);
            }
        }
    }

    /**
     * Each addView overload registers sticky views in the new child right away; onLayout rebuilds
     * the list from scratch anyway.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectStickyViews(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (currentStickyView != null) {
            // --- Fix left position of sticky view
            canvas.save();
            // Moves the origin to the visible top (scrollY), shifted by pushOffset and by the top
            // padding when clipping to padding, so the view drawn at 0,0 appears pinned at its own
            // left edge.
            canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + pushOffset + (clipToPadding ? getPaddingTop() : 0));

            // --- Cut area for drawing
            canvas.clipRect(
                    0, clipToPadding ? -pushOffset : 0,
                    getWidth() - stickyLeft, currentStickyView.getHeight() + shadowHeight + 1
            );

            // --- Draw shadow
            if (shadowDrawable != null) {
                int left = 0;
                // The shadow occupies the strip directly below the view, as wide as the view and
                // shadowHeight tall, inside the first clip, which allows for it plus one pixel.
                int top = currentStickyView.getHeight();
                int right = currentStickyView.getWidth();
                int bottom = currentStickyView.getHeight() + shadowHeight;
                shadowDrawable.setBounds(left, top, right, bottom);
                shadowDrawable.draw(canvas);
            }

            // --- Cut area for drawing
            canvas.clipRect(
                    0, clipToPadding ? -pushOffset : 0,
                    getWidth(), currentStickyView.getHeight()
            );

            // --- Draw sticky view
            if (getTagText(currentStickyView).contains("-transparent")) {
                currentStickyView.setAlpha(1f);
                currentStickyView.draw(canvas);
                currentStickyView.setAlpha(0f);
            } else {
                currentStickyView.draw(canvas);
            }

            // --- Restore previous canvas
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If we just received DOWN event, decide was it over sticky view or not
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every gesture starts as a sticky touch and is narrowed by the coordinate test below.
            touchingSticky = true;
        }

        // If we touched the area of sticky view, checking coordinates
        if (touchingSticky) {
            touchingSticky = (currentStickyView != null);
            if (currentStickyView != null) {
                // Over the pinned area when y lies within its height, counting pushOffset, and x
                // lies between its accumulated left and right.
                touchingSticky =
                        (ev.getY() <= currentStickyView.getHeight() + pushOffset) &&
                                (ev.getX() >= getAccumulatedLeft(currentStickyView)) &&
                                (ev.getX() <= getAccumulatedRight(currentStickyView));
            }
        } else if (currentStickyView == null) {
            touchingSticky = false;
        }

        // If sticky view was touched, we store the event in transformed form, otherwise just return
        // the event as it should be in normal conditions
        if (touchingSticky) {
            // Maps the touch to the real view's spot: scrollY 500, pushOffset 0, view top 200
            // shifts y 10 to -290, and the scroll offset applied while dispatching to children
            // brings it to 210, i.e. 10px into the view.
            ev.offsetLocation(0, (getScrollY() + pushOffset - getAccumulatedTop(currentStickyView)) * -1);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content may have changed, so the sticky set is rebuilt after layout.
        super.onLayout(changed, l, t, r, b);

        // Clip to padding by default unless setClipToPadding was called explicitly
        if (!clipToPaddingSet) {
            clipToPadding = true;
        }

        // Rebuild the set of sticky views
        if (currentStickyView != null) {
            // Clearing first restores a "-transparent" view's alpha and stops the redrawer before
            // the list is rebuilt.
            clearStickyView();
        }

        stickyViews.clear();
        collectStickyViews(getChildAt(0));
        updateStickyView();
        invalidate();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        updateStickyView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchingSticky) {
            // Undoes the shift made in dispatchTouchEvent, so the scroll view's own drag handling
            // sees the original coordinates.
            ev.offsetLocation(0, getScrollY() + pushOffset - getAccumulatedTop(currentStickyView));
        }

        // A DOWN reaching this method clears the flag, so a fake DOWN is sent only when the first
        // event seen here after an UP or CANCEL is not a DOWN, e.g. when a child took the real
        // DOWN and scrolling starts later; the scroll view then starts its drag from that event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            childTouchable = false;
        }

        if (childTouchable) {
            MotionEvent cev = MotionEvent.obtain(ev);
            cev.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(cev);
            childTouchable = false;
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            childTouchable = true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Among sticky views at or above the visible top it picks the one closest to the top; among
     * those below it, the closest one becomes the view that sets pushOffset.
     */
    public final void updateStickyView() {
        // --- Looking for appropriate view
        View newStickyViewCandidate = null;
        View nextViewCandidate = null;
        for (View view : stickyViews) {
            // Top relative to the visible top; e.g. content top 800 and scrollY 820 with clipping
            // to padding gives -20, so the view qualifies.
            int topRelativeToScrollView = getAccumulatedTop(view) - getScrollY() + (clipToPadding ? 0 : getPaddingTop());
            if (topRelativeToScrollView <= 0) {
                if (newStickyViewCandidate == null || topRelativeToScrollView > getAccumulatedTop(newStickyViewCandidate) - getScrollY() + (clipToPadding ? 0 : getPaddingTop())) {
                    newStickyViewCandidate = view;
                }
            } else {
                if (nextViewCandidate == null || topRelativeToScrollView < getAccumulatedTop(nextViewCandidate) - getScrollY() + (clipToPadding ? 0 : getPaddingTop())) {
                    nextViewCandidate = view;
                }
            }
        }

        // --- Setting sticky view
        if (newStickyViewCandidate != null) {
            // --- Calculating sticky view pushOffset
            pushOffset = (nextViewCandidate == null) ? 0 : Math.min(0, getAccumulatedTop(nextViewCandidate) - getScrollY() + (clipToPadding ? 0 : getPaddingTop()) - newStickyViewCandidate.getHeight());

            // Only a change of view resets state: the old one is cleared, stickyLeft is recorded,
            // a "-transparent" view is hidden in place and a "-change" view starts the redrawer.
            if (newStickyViewCandidate != currentStickyView) {
                if (currentStickyView != null) {
                    clearStickyView();
                }
                stickyLeft = getAccumulatedLeft(newStickyViewCandidate);
                currentStickyView = newStickyViewCandidate;
                if (getTagText(currentStickyView).contains("-transparent")) {
                    currentStickyView.setAlpha(0f);
                }
                if (((String) currentStickyView.getTag()).contains("-change")) {
                    post(stickyRedrawer);
                }
            }
        } else {
            // Nothing has reached the top, so nothing stays pinned.
            if (currentStickyView != null) {
                clearStickyView();
            }
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // Setting clipToPaddingSet stops onLayout from resetting clipToPadding to true.
        this.clipToPadding = clipToPadding;
        this.clipToPaddingSet = true;
    }

    /**
     * Not followed by an invalidate; the new height shows on the next draw.
     */
    public void setShadowHeight(int height){
        shadowHeight = height;
    }

    /**
     * String.valueOf turns a missing tag into "null", so contains checks on untagged views return
     * false.
     */
    public final String getTagText(View view) {
        return String.valueOf(view.getTag());
    }

    /**
     * Callers must pass through a non-null currentStickyView; a "-transparent" view regains full
     * alpha, and the redrawer is stopped.
     */
    public final void clearStickyView() {
        if (getTagText(currentStickyView).contains("-transparent")) {
            currentStickyView.setAlpha(1f);
        }

        currentStickyView = null;
        removeCallbacks(stickyRedrawer);
    }

    /**
     * Adds tops up the ancestor chain until the parent is the content child, giving the top in
     * content coordinates.
     */
    public final int getAccumulatedTop(View view) {
        int t = view.getTop();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View)view.getParent();
            t += view.getTop();
        }

        return t;
    }

    public final int getAccumulatedLeft(View view) {
        int t = view.getLeft();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View)view.getParent();
            t += view.getLeft();
        }

        return t;
    }

    /**
     * Starts from the view's right edge and adds each ancestor's left offset, giving the right
     * edge in content coordinates.
     */
    public final int getAccumulatedRight(View view) {
        int t = view.getRight();
        while (view.getParent() != this.getChildAt(0)) {
            view = (View)view.getParent();
            t += view.getLeft();
        }

        return t;
    }
}
