/*
 * Animates a list of Raindrop bitmaps falling across the view. While running is true, each onDraw
 * moves every drop by its speed, draws it scaled and placed, and asks for another frame while any
 * drop's y is still at or above the bottom edge. Once all drops are below, it calls endListener,
 * recycles their bitmaps and empties the list. The fields are public, so drops, running and
 * endListener must be set before drawing; with an empty list the end callback fires on the first
 * frame drawn.
 */
package com.galtelix.xmx.common.view.emoje;

import com.galtelix.xmx.common.view.emoje.Raindrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galtelix.xmx.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * emoji掉落
 */
public class RainView extends View {
    /**
     * Per-drop state; positions are updated in place on every frame.
     */
    public List<Raindrop> drops;
    public int imgResId = R.mipmap.img_emoji_dog;
    public Paint paint;
    public Matrix matrix;
    public Random random;
    public boolean running;
    public OnRainEndListener endListener;

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<>();
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    /**
     * Recycles each bitmap not already recycled, then empties the list so later frames draw
     * nothing.
     */
    public final void recycleDrops() {
        if (drops != null && drops.size() > 0) {
            for (Raindrop raindrop : drops) {
                if (!raindrop.mBitmap.isRecycled())
                    raindrop.mBitmap.recycle();
            }
            drops.clear();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running)
            return;

        // Set once any drop has not yet fallen past the bottom.
        boolean animating = false;
        for (int i = 0; i < drops.size(); i++) {
            matrix.reset();
            // Scale first, then translate, so the bitmap is scaled about its own top-left and
            // placed at (mX, mY): scale 0.5 on a 100px bitmap at mX 40 spans 40 to 90.
            matrix.setScale(drops.get(i).mScale, drops.get(i).mScale);
            drops.get(i).mX = drops.get(i).mX + drops.get(i).mSpeedX;
            drops.get(i).mY = drops.get(i).mY + drops.get(i).mSpeedY;

            // Tests the drop's top edge, so a drop counts as finished only once it has fully left
            // through the bottom.
            if (drops.get(i).mY <= getHeight())
                animating = true;

            matrix.postTranslate(drops.get(i).mX, drops.get(i).mY);
            canvas.drawBitmap(drops.get(i).mBitmap, matrix, paint);
        }
        if (animating) {
            // Requests the next frame, which moves every drop again.
            postInvalidate();
        } else {
            // endListener must be non-null by the time all drops have passed the bottom.
            endListener.onRainEnd();
            recycleDrops();
        }
    }

    /**
     * 雨点掉落结束的事件
     */
    public interface OnRainEndListener {
        /**
         * Called after every drop has passed the bottom edge, just before their bitmaps are
         * recycled.
         */
        void onRainEnd();
    }
}
