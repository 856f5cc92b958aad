/*
 * Maps the form's view tree once into MineLoginBinding and tracks pending work in mDirtyFlags. The
 * public constructor fills a seven-slot array from the root. The private constructor casts the
 * slots into the view fields, clears the root's tag, registers this binding on the root and
 * requests a rebind. The later executeBindings pass only clears the flags, as nothing is bound by
 * expression.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import com.galtelix.xmx.mine.R;

public class MineLoginBindingImpl extends MineLoginBinding  {

    /**
     * Ids take slots 1 to 6; slot 0 is the root LinearLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTittleBack, 1);
        sViewsWithIds.put(R.id.tvTittleCenter, 2);
        sViewsWithIds.put(R.id.editTextPhone, 3);
        sViewsWithIds.put(R.id.editTextVerifyCode, 4);
        sViewsWithIds.put(R.id.buttonGetVerify, 5);
        sViewsWithIds.put(R.id.buttonCommit, 6);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public MineLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private MineLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: buttonCommit is slot 6 and buttonGetVerify is
        // slot 5, so any change to the id table must be mirrored here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        View view = root;
        // Registers this binding on the root under the library's dataBinding key, so it can be
        // found from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Set under the lock before requestRebind, so hasPendingBindings reports true until
            // the scheduled executeBindings runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
