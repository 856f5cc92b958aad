/*
 * Concrete binding that locates the web screen's views once through mapBindings and passes them to
 * the base class. The static table gives each view id a slot in the bindings array. Slot 0 is read
 * as the root LinearLayout. There are no variables or observed fields, so executeBindings only
 * clears the dirty flag.
 */
package app.ui.click.binding.common.web;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.common.R;

public class WebViewBindingImpl extends WebViewBinding {

    /**
     * Slot numbers must match the indexes read in the private constructor. mapBindings is asked
     * for 5 slots, which covers index 0 and the four here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTittleBack, 1);
        sViewsWithIds.put(R.id.tvTittleCenter, 2);
        sViewsWithIds.put(R.id.ivShare, 3);
        sViewsWithIds.put(R.id.rlWebContainer, 4);
    }

    public final android.widget.LinearLayout rootLayout;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. ivShare comes
        // from slot 3 and ivTittleBack from slot 1, as the table assigns.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's tag, then stores this binding on the root view under the
        // dataBinding key.
        this.rootLayout.setTag(null);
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
     * Starts at -1. The constructor's invalidateAll sets it to 1, so hasPendingBindings stays true
     * until executeBindings resets it to 0.
     */
    public long mDirtyFlags = -0x1L;
}
