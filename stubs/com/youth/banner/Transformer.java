// Stand-in for Banner 1.x's com.youth.banner.Transformer (com.youth.banner:banner 1.4.x), which no registry
// here serves; written from the app's calls. On the served Banner 2.x the page animations are
// ViewPager2.PageTransformer objects (banner.setPageTransformer), so the constants are those.
package com.youth.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class Transformer {

    /** The plain slide: every page drawn where it lies, untransformed. */
    public static final ViewPager2.PageTransformer Default = new ViewPager2.PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setRotation(0f);
        }
    };
}
