/*
 * Binds the ten view fields of LoginActivity to the login layout's views by id, and sets them back
 * to null on unbind. The one-argument constructor uses the window's decor view as the root, so the
 * content view must be set before binding. Each lookup goes through Utils.findRequiredViewAsType,
 * which throws when an id is missing or its view has another type. The target reference is the
 * only state, and unbind can run only once.
 */
package com.galtelix.xmx.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * LoginActivity: fills them from the activity window and clears them on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards means the bindings are cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is absent or its view is not
    // a LinearLayout.
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    target.textBack = Utils.findRequiredViewAsType(source, R.id.text_back, "field 'textBack'", TextView.class);
    target.textChangeLoginMethod = Utils.findRequiredViewAsType(source, R.id.text_change_login_method, "field 'textChangeLoginMethod'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.buttonSendSms = Utils.findRequiredViewAsType(source, R.id.button_send_sms, "field 'buttonSendSms'", Button.class);
    target.textVerifyDirectly = Utils.findRequiredViewAsType(source, R.id.text_verify_directly, "field 'textVerifyDirectly'", TextView.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'layoutPassword'", LinearLayout.class);
    target.textLoginMethod = Utils.findRequiredViewAsType(source, R.id.text_login_method, "field 'textLoginMethod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding stops holding the activity even
    // though the fields still follow.
    this.target = null;

    target.activityLogin = null;
    target.textBack = null;
    target.textChangeLoginMethod = null;
    target.etPhoneNum = null;
    target.etPassword = null;
    target.buttonLogin = null;
    target.buttonSendSms = null;
    target.textVerifyDirectly = null;
    target.layoutPassword = null;
    target.textLoginMethod = null;
  }
}
