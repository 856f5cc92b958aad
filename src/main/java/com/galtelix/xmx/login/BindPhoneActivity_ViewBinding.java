/*
 * Connects the phone-binding screen's five view fields to views found by id in a root view, and
 * clears them on unbind. The one-argument constructor takes the activity's decor view as root.
 * Each lookup throws if a view is missing or of the wrong class. unbind throws if called after the
 * bindings are cleared, because it nulls target first.
 */
package com.galtelix.xmx.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // Fields are written straight onto the activity from this class, so they must stay non-private
    // there.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_text_verify_code, "field 'mEditTextVerifyCode'", EditText.class);
    target.mButtonGetVerify = Utils.findRequiredViewAsType(source, R.id.button_get_verify, "field 'mButtonGetVerify'", Button.class);
    target.mButtonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'mButtonCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mEditTextPhone = null;
    target.mEditTextVerifyCode = null;
    target.mButtonGetVerify = null;
    target.mButtonCommit = null;
  }
}
