// Stand-in for Android-skin-support (skin.support:skin-support 4.0.5), which no registry here serves;
// written from the app's calls.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Resources as the current skin shows them. No skin package can be loaded here, so every skin
 * is the default one: the app's own resources.
 */
public class SkinCompatResources {

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
