/*
 * Abstract data-binding base for a list screen. It keeps references to the root LinearLayout, a
 * SmartRefreshLayout and a RecyclerView. It passes the component, root and field count up to
 * ViewDataBinding, and subclasses provide each view already cast.
 */
package app.ui.click.binding.userneed.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class UserNeedListBinding extends ViewDataBinding {

    public final LinearLayout roomNumListRoot;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvList;

    public UserNeedListBinding(Object component, View root
            , int localFieldCount, LinearLayout roomNumListRoot, SmartRefreshLayout refreshLayout, RecyclerView rvList, TextView title) {
        super(component, root, localFieldCount);
        this.roomNumListRoot = roomNumListRoot;
        this.refreshLayout = refreshLayout;
        this.rvList = rvList;
    }
}
