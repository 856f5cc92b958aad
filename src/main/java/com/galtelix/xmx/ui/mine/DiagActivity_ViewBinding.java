/*
 * Connects a DiagActivity to its layout by looking up the back button and the face test and skin
 * test rows by id and storing them in the activity; unbind clears them again. A missing view, or
 * one of the wrong type, fails at bind time rather than later.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class DiagActivity_ViewBinding implements Unbinder {
  private DiagActivity target;

  @UiThread
  public DiagActivity_ViewBinding(DiagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagActivity_ViewBinding(DiagActivity target, View source) {
    this.target = target;

    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mLayoutFaceTest = Utils.findRequiredViewAsType(source, R.id.layout_face_test, "field 'mLayoutFaceTest'", LinearLayout.class);
    target.mLayoutSkinTest = Utils.findRequiredViewAsType(source, R.id.layout_skin_test, "field 'mLayoutSkinTest'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagActivity target = this.target;
    // A second unbind fails here because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mLayoutFaceTest = null;
    target.mLayoutSkinTest = null;
  }
}
