/*
 * Draws a toggle switch whose look depends on the checked flag alone: onDraw paints the track and
 * thumb from it on every frame. Clicks, toggle and setChecked all route through setChecked, which
 * repaints and notifies the listener. The listener therefore fires only when the value really
 * changes, whether the user or code changed it. The default size is 44 by 24 dp unless the parent
 * dictates otherwise.
 */
package com.galtelix.xmx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Stands in for the app's missing switch view: a rounded track with a round thumb that sits on the
 * right and takes the checked colour while checked. A click toggles it, and every change of state
 * is reported to the {@link OnCheckedChangeListener}.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private int checkedColor = Color.parseColor("#51D367");
    private int uncheckedColor = Color.parseColor("#DDDDDD");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Toggling before super.performClick means any plain OnClickListener already sees the new
     * state.
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * Setting the current value returns early, so it neither repaints nor calls the listener. A
     * changed value set from code reaches the listener just like a tap.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps these defaults unless the spec is exact or smaller. At density 3 the
        // default is 132 x 72 px.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The corner radius is half the inner height, so the track ends are round. With 72 px
        // inside, the radius is 36 and the thumb radius is 30.6.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb's centre is one radius in from the right end when checked and from the left
        // end otherwise.
        float thumbX = checked ? track.right - radius : track.left + radius;
        canvas.drawCircle(thumbX, track.centerY(), radius * 0.85f, paint);
    }
}
