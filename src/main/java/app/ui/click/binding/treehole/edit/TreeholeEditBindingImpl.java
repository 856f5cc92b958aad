/*
 * Concrete binding that maps the edit screen's views in one pass through mapBindings and hands
 * them to the base class. The id table fixes a slot for each view. Slot 0 is read as the root
 * RelativeLayout. There are no variables or observed fields, so executeBindings only resets the
 * dirty flag and hasPendingBindings reports whether that flag is nonzero.
 */
package app.ui.click.binding.treehole.edit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.business.treehole.R;
import com.galtelix.xmx.business.treehole.view.MultiLineEditText;

public class TreeholeEditBindingImpl extends TreeholeEditBinding {

    /**
     * Each entry maps a view id to its index in the bindings array. The private constructor reads
     * exactly these indexes, so a renumbered entry must be changed in both places.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llContainer, 1);
        sViewsWithIds.put(R.id.etContent, 2);
        sViewsWithIds.put(R.id.rvSelector, 3);
        sViewsWithIds.put(R.id.etName, 4);
        sViewsWithIds.put(R.id.tvPublish, 5);
        sViewsWithIds.put(R.id.ivClose, 6);
    }

    public final android.widget.RelativeLayout rootLayout;

    public TreeholeEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Requests 7 slots: index 0, which becomes rootLayout, plus the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private TreeholeEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order. etContent comes from slot 2, etName from
        // slot 4 and ivClose from slot 6.
        super(bindingComponent, root, 0
                , (MultiLineEditText) bindings[2]
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[5]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under the dataBinding key, after the root layout's
        // tag has been cleared.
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
     * Starts at -1. The constructor's invalidateAll sets it to 1, and executeBindings clears it to
     * 0.
     */
    public long mDirtyFlags = -0x1L;
}
