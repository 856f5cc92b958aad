/*
 * Connects VerifySmsMvpActivity's @BindView fields to views found by id in a source view, and
 * disconnects them again. The one-argument constructor uses the activity window's decor view as
 * the source, so the content view must already be set. unbind nulls every bound field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.galtelix.xmx.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class VerifySmsMvpActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null here marks the bindings as already cleared.
   */
  private VerifySmsMvpActivity target;

  @UiThread
  public VerifySmsMvpActivity_ViewBinding(VerifySmsMvpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifySmsMvpActivity_ViewBinding(VerifySmsMvpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view is not of the given class.
    target.textBack = Utils.findRequiredViewAsType(source, R.id.text_back, "field 'textBack'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.mTextVerify1 = Utils.findRequiredViewAsType(source, R.id.text_verify_1, "field 'mTextVerify1'", TextView.class);
    target.mTextVerify2 = Utils.findRequiredViewAsType(source, R.id.text_verify_2, "field 'mTextVerify2'", TextView.class);
    target.mTextVerify3 = Utils.findRequiredViewAsType(source, R.id.text_verify_3, "field 'mTextVerify3'", TextView.class);
    target.mTextVerify4 = Utils.findRequiredViewAsType(source, R.id.text_verify_4, "field 'mTextVerify4'", TextView.class);
    target.mTextVerify5 = Utils.findRequiredViewAsType(source, R.id.text_verify_5, "field 'mTextVerify5'", TextView.class);
    target.mTextVerify6 = Utils.findRequiredViewAsType(source, R.id.text_verify_6, "field 'mTextVerify6'", TextView.class);
    target.mActivityVerifySms = Utils.findRequiredViewAsType(source, R.id.activity_verify_sms, "field 'mActivityVerifySms'", LinearLayout.class);
    target.mTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.text_phone_number, "field 'mTextPhoneNumber'", TextView.class);
    target.mTextTimer = Utils.findRequiredViewAsType(source, R.id.text_timer, "field 'mTextTimer'", TextView.class);
    target.mTextReSendVerify = Utils.findRequiredViewAsType(source, R.id.text_reSend_verify, "field 'mTextReSendVerify'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifySmsMvpActivity target = this.target;
    // Copied to a local first, so the fields can still be reached after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to all thirteen views bound in the constructor.
    target.textBack = null;
    target.etVerifyCode = null;
    target.mTextVerify1 = null;
    target.mTextVerify2 = null;
    target.mTextVerify3 = null;
    target.mTextVerify4 = null;
    target.mTextVerify5 = null;
    target.mTextVerify6 = null;
    target.mActivityVerifySms = null;
    target.mTextPhoneNumber = null;
    target.mTextTimer = null;
    target.mTextReSendVerify = null;
    target.textTitle = null;
  }
}
