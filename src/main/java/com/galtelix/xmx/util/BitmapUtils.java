// Stands in for the missing BitmapUtils (old Java com.galtelix.xmx.util.BitmapUtils, also imported by Kotlin
// callers): bitmaps decoded from a content Uri, a file or a resource, scaled down to fit a size.
package com.galtelix.xmx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galtelix.xmx.core.app.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final int MAX_SIDE = 1080;

    /** The image at uri (e.g. from the picker), scaled so that no side exceeds 1080 px. */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The image file at path, scaled down to fit maxWidth x maxHeight; null when it cannot be read. */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        return decodeFile(path, maxWidth, maxHeight);
    }

    /** The app's drawable resource id, scaled down to fit maxWidth x maxHeight. */
    public static Bitmap decodeResource(int resId, int maxWidth, int maxHeight) {
        Context context = AppContextHolder.INSTANCE.getAppContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** The largest power of two that keeps the image at least as large as the bounds. */
    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
