/*
 * Fills MyRecommendActivity's five view fields by looking up each id under a source view and
 * casting it to the field's type, then nulls them all on unbind. Lookups use
 * findRequiredViewAsType, whose description string names the field in the error raised when a view
 * is missing or has the wrong type.
 */
package com.galtelix.xmx.ui.mine;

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

public class MyRecommendActivity_ViewBinding implements Unbinder {
  private MyRecommendActivity target;

  @UiThread
  public MyRecommendActivity_ViewBinding(MyRecommendActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecommendActivity_ViewBinding(MyRecommendActivity target, View source) {
    this.target = target;

    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mEditMyWant = Utils.findRequiredViewAsType(source, R.id.edit_my_want, "field 'mEditMyWant'", EditText.class);
    target.mEditLink = Utils.findRequiredViewAsType(source, R.id.edit_link, "field 'mEditLink'", EditText.class);
    target.mButtonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'mButtonCommit'", Button.class);
    target.mTextRecommended = Utils.findRequiredViewAsType(source, R.id.text_recommended, "field 'mTextRecommended'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendActivity target = this.target;
    // unbind works once; target is cleared before the fields, so a second call throws instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected with the layout even if the activity object
    // lives on.
    target.mImageBack = null;
    target.mEditMyWant = null;
    target.mEditLink = null;
    target.mButtonCommit = null;
    target.mTextRecommended = null;
  }
}
