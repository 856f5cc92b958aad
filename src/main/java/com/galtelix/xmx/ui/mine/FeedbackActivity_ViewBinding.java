/*
 * Binds FeedbackActivity's back button, flexbox, feedback text box, and commit and add-picture
 * buttons by id, and releases them through the Unbinder contract. Each lookup throws if its id is
 * missing from the layout or the view has another type, so the layout and the field types must
 * change together. The two-argument constructor accepts any root view, while the one-argument form
 * uses the activity window.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.google.android.flexbox.FlexboxLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * FeedbackActivity: fills them from the activity window and clears them on unbind.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches the whole window, so it only works after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", RelativeLayout.class);
    target.flexboxFeedback = Utils.findRequiredViewAsType(source, R.id.flexbox_feedback, "field 'flexboxFeedback'", FlexboxLayout.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.buttonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'buttonCommit'", Button.class);
    target.buttonAddPic = Utils.findRequiredViewAsType(source, R.id.button_add_pic, "field 'buttonAddPic'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding twice throws; target is nulled on the first call so that a second one is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.flexboxFeedback = null;
    target.editFeedback = null;
    target.buttonCommit = null;
    target.buttonAddPic = null;
  }
}
