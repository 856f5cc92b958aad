/*
 * Gives typed access to four views of a layout: a SmartRefreshLayout, the root RelativeLayout, a
 * RecyclerView and a TabLayout. The subclass resolves them from the inflated tree and passes them,
 * with the root view and the observed-field count, to this constructor. The constructor forwards
 * the first three arguments to ViewDataBinding and keeps the views in final fields.
 */
package app.home.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class HomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView rvContent;
    @NonNull
    public final TabLayout tbLayout;
    public HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , SmartRefreshLayout refreshLayout
        , RelativeLayout rootLayout
        , RecyclerView rvContent
        , TabLayout tbLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.rootLayout = rootLayout;
        this.rvContent = rvContent;
        this.tbLayout = tbLayout;
    }

}
