/*
 * Looks up the search results screen's title, back button, tab layout and view pager and stores
 * them in the activity's fields. Built with only the activity, it searches from the window's decor
 * view. Every lookup is required, and ButterKnife throws at construction on a missing id or a
 * wrong view type. unbind clears the same four fields and may be called once; a repeated call
 * throws.
 */
package com.galtelix.xmx.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class SearchContentActivity_ViewBinding implements Unbinder {
    private SearchContentActivity target;

    @UiThread
    public SearchContentActivity_ViewBinding(SearchContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchContentActivity_ViewBinding(SearchContentActivity target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_search, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_search, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind hit the null check above.
        this.target = null;

        target.mTextTitle = null;
        target.mImageBack = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
