/*
 * Holds typed references to the views of a layout with a TabLayout, a title TextView, a
 * LinearLayout container and a ViewPager, so callers reach them without lookups. The subclass
 * finds the views and hands them to the constructor, which passes the root and the observed-field
 * count to ViewDataBinding and keeps four of the views in final fields.
 */
package app.circle.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("unchecked")
public abstract class CircleMainBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TabLayout tbLayout;
    @NonNull
    public final TextView tvBarTitle;
    @NonNull
    public final ViewPager vpContainer;
    /**
     * Views arrive in the order the subclass reads them from its binding slots; localFieldCount
     * sizes the base class's table of observed fields.
     */
    public CircleMainBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout abLayout
        , ImageView ivBack
        , LinearLayout llContainer
        , TabLayout tbLayout
        , TextView tvBarTitle
        , ViewPager vpContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.llContainer = llContainer;
        this.tbLayout = tbLayout;
        this.tvBarTitle = tvBarTitle;
        this.vpContainer = vpContainer;
    }

}
