/*
 * Fills MyWantActivity's three view fields from ids under a source view, cast to each field's
 * type, and nulls them on unbind; a missing or mistyped view fails with an error naming the field.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class MyWantActivity_ViewBinding implements Unbinder {
  private MyWantActivity target;

  @UiThread
  public MyWantActivity_ViewBinding(MyWantActivity target) {
    // Uses the decor view as the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWantActivity_ViewBinding(MyWantActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", RelativeLayout.class);
    target.editMyWant = Utils.findRequiredViewAsType(source, R.id.edit_my_want, "field 'editMyWant'", EditText.class);
    target.buttonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'buttonCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWantActivity target = this.target;
    // Unbinding twice throws; target is cleared before the field references are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.editMyWant = null;
    target.buttonCommit = null;
  }
}
