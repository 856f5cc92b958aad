// Stands in for the app's missing Raindrop: one falling emoji of RainView, its bitmap, scale, position and speed.
package com.galtelix.xmx.common.view.emoje;

import android.graphics.Bitmap;

public class Raindrop {
    public Bitmap mBitmap;
    public float mScale;
    public float mX;
    public float mY;
    public float mSpeedX;
    public float mSpeedY;
}
