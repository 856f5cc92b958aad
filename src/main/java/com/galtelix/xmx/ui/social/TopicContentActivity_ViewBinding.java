/*
 * Binds the topic detail activity's view fields. The constructor finds each view by id under a
 * root view and assigns it to the activity, and unbind sets every one of those fields back to
 * null.
 */
package com.galtelix.xmx.ui.social;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class TopicContentActivity_ViewBinding implements Unbinder {
  private TopicContentActivity target;

  @UiThread
  public TopicContentActivity_ViewBinding(TopicContentActivity target) {
    // The window's decor view is the root of the whole window, so every id in the activity's
    // content layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicContentActivity_ViewBinding(TopicContentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // field description string goes into that error message.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'mTextShare'", TextView.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mButtonLike = Utils.findRequiredViewAsType(source, R.id.button_like, "field 'mButtonLike'", Button.class);
    target.mTextLikeCount = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'mTextLikeCount'", TextView.class);
    target.mButtonComment = Utils.findRequiredViewAsType(source, R.id.button_comment, "field 'mButtonComment'", Button.class);
    target.mImageShell = Utils.findRequiredViewAsType(source, R.id.image_shell, "field 'mImageShell'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicContentActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the bindings as released, and nulling each field stops the activity
    // from holding its views.
    this.target = null;

    target.mTextShare = null;
    target.mImageBack = null;
    target.mTextTitle = null;
    target.mTextTime = null;
    target.mWebview = null;
    target.mProgress = null;
    target.mButtonLike = null;
    target.mTextLikeCount = null;
    target.mButtonComment = null;
    target.mImageShell = null;
  }
}
