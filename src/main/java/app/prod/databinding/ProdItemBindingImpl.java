/*
 * Resolves an item layout's views once into ProdItemBinding and tracks pending binding work. The
 * public constructor maps the root into seven slots through sViewsWithIds. The private constructor
 * casts slots 1 to 6 into the fields, keeps slot 0 as the root LinearLayout and registers the
 * binding on it. Setting mDirtyFlags to 0x1 and calling requestRebind schedules executeBindings,
 * which only clears the flags.
 */
package app.prod.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.prod.R;

public class ProdItemBindingImpl extends ProdItemBinding  {

    /**
     * Slot numbers for the six named views; slot 0 is reserved for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCouponTip, 1);
        sViewsWithIds.put(R.id.cgTags, 2);
        sViewsWithIds.put(R.id.rlItem, 3);
        sViewsWithIds.put(R.id.ivCover, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tvPrice, 6);
    }
    /**
     * All bits are set until the constructor assigns 0x1; nonzero means pending.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public ProdItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the slot count, six ids plus the root at slot 0; null means no included layouts
        // are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ProdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, tvCouponTip's id maps to slot 1 and tvPrice's to slot 6, so bindings[1] and
        // bindings[6] become those TextViews.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has used it.
        this.mboundView0.setTag(null);
        View view = root;
        // Lets the binding be looked up from the root view through the library's dataBinding tag
        // key.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Taken under the lock that hasPendingBindings and executeBindings also hold, so no
            // reader sees a half-updated flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
            mDirtyFlags = 0x0L;
        }
    }
}
