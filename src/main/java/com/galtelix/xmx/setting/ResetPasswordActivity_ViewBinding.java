/*
 * Looks up seven views of ResetPasswordActivity's layout by id and casts each to its widget type.
 * The results go into the activity's fields, and unbind sets those fields back to null. The
 * one-argument constructor searches the window's decor view, and the other searches the root
 * passed in. target holds the activity between binding and unbind.
 */
package com.galtelix.xmx.setting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * ResetPasswordActivity: fills them from the activity window and clears them on unbind.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a second unbind can tell that it has already
   * run.
   */
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searching from the decor view needs the activity's content view to be in place already;
    // otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, and the quoted field name
    // is included in the message.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    // Here the view must actually be a Button, unlike the back control, which is bound as a
    // RelativeLayout.
    target.mButtonGetVerify = Utils.findRequiredViewAsType(source, R.id.button_get_verify, "field 'mButtonGetVerify'", Button.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mTextResetPassword = Utils.findRequiredViewAsType(source, R.id.text_reset_password, "field 'mTextResetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // The guard rejects a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after it unbinds.
    target.mImageBack = null;
    target.mTextPhone = null;
    target.mButtonGetVerify = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mTextResetPassword = null;
  }
}
