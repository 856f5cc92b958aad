/*
 * Exposes typed references to six views of a form: a phone EditText, a verification code EditText,
 * a button that requests a code, a commit button, a back ImageView and a centre TextView. The
 * subclass locates these views and passes them in parameter order. The constructor hands the root
 * and the observed-field count to ViewDataBinding and stores each view in a final field.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class MineLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button buttonCommit;
    @NonNull
    public final Button buttonGetVerify;
    @NonNull
    public final EditText editTextPhone;
    @NonNull
    public final EditText editTextVerifyCode;
    @NonNull
    public final ImageView ivTittleBack;
    @NonNull
    public final TextView tvTittleCenter;
    /**
     * Parameter order is alphabetical by field name and differs from the subclass's slot order.
     */
    public MineLoginBinding(Object bindingComponent, View root, int localFieldCount
        , Button buttonCommit
        , Button buttonGetVerify
        , EditText editTextPhone
        , EditText editTextVerifyCode
        , ImageView ivTittleBack
        , TextView tvTittleCenter
        ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonCommit = buttonCommit;
        this.buttonGetVerify = buttonGetVerify;
        this.editTextPhone = editTextPhone;
        this.editTextVerifyCode = editTextVerifyCode;
        this.ivTittleBack = ivTittleBack;
        this.tvTittleCenter = tvTittleCenter;
    }

}
