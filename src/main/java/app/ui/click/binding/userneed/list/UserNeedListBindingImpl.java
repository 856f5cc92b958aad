/*
 * Concrete binding that finds the list screen's views through mapBindings and passes them to the
 * base class in its parameter order. Slot 0 is the root and becomes roomNumListRoot. Slots 1 to 3
 * come from the id table, and slot 1, the title, is passed as the last argument. There are no
 * variables, so executeBindings only clears the dirty flag.
 */
package app.ui.click.binding.userneed.list;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.business.userNeed.R;

public class UserNeedListBindingImpl extends UserNeedListBinding {

    /**
     * Maps each view id to its index in the bindings array. mapBindings is asked for 4 slots:
     * index 0 plus the three here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rvList, 3);
    }

    public UserNeedListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private UserNeedListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the root's tag, then stores this binding on the root view under the dataBinding
        // key.
        this.roomNumListRoot.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Initially -1. The constructor's invalidateAll sets it to 1, so one rebind is pending until
     * executeBindings sets it to 0.
     */
    public long mDirtyFlags = -0x1L;
}
