/*
 * Binds PostClueActivity's five view fields to their views by id, and clears them again. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType looks up
 * each view and casts it to the field's type. unbind sets the fields and the stored target to
 * null, so a second call throws IllegalStateException.
 */
package com.galtelix.xmx.ui.prod;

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

public class PostClueActivity_ViewBinding implements Unbinder {
  private PostClueActivity target;

  @UiThread
  public PostClueActivity_ViewBinding(PostClueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostClueActivity_ViewBinding(PostClueActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error message.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextRecommendSelf = Utils.findRequiredViewAsType(source, R.id.text_recommend_self, "field 'mTextRecommendSelf'", TextView.class);
    target.mEditShopName = Utils.findRequiredViewAsType(source, R.id.edit_shop_name, "field 'mEditShopName'", EditText.class);
    target.mEditReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'mEditReason'", EditText.class);
    target.mButtonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'mButtonCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostClueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mTextRecommendSelf = null;
    target.mEditShopName = null;
    target.mEditReason = null;
    target.mButtonCommit = null;
  }
}
