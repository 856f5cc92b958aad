/*
 * Resolves the four views of its layout into HomeFragmentBinding and tracks whether a binding pass
 * is pending. The root itself is a named field, rootLayout, taken from slot 0, so only three ids
 * are listed and mapBindings fills four slots. Construction and invalidateAll set mDirtyFlags and
 * request a rebind; executeBindings clears the flags.
 */
package app.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.home.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding  {

    /**
     * tbLayout, refreshLayout and rvContent take slots 1 to 3; slot 0 holds the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbLayout, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rvContent, 3);
    }
    public long mDirtyFlags = -1L;

    public HomeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its parameter type: refreshLayout's id maps to 2, so bindings[2]
        // becomes refreshLayout, and bindings[0] becomes rootLayout.
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            );
        // Clears the root's tag once mapBindings has read it.
        this.rootLayout.setTag(null);
        View view = root;
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Pending work is marked here with 0x2 rather than 0x1; hasPendingBindings only tests
            // for nonzero, so either value reads as pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
