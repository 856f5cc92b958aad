/*
 * Connects the comment screen's seven view fields to views found by id in a given root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, and the two-argument constructor does the lookups. unbind may run only once,
 * because a second call finds target already null and throws.
 */
package com.galtelix.xmx.comment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class PostCommentActivity_ViewBinding implements Unbinder {
  private PostCommentActivity target;

  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.mTextPost = Utils.findRequiredViewAsType(source, R.id.text_post, "field 'mTextPost'", TextView.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mEditTextComment = Utils.findRequiredViewAsType(source, R.id.edit_text_comment, "field 'mEditTextComment'", EditText.class);
    target.mTextReplyContent = Utils.findRequiredViewAsType(source, R.id.text_reply_comment, "field 'mTextReplyContent'", TextView.class);
    target.mLayoutReply = Utils.findRequiredViewAsType(source, R.id.layout_reply, "field 'mLayoutReply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of nulling the fields
    // a second time.
    this.target = null;

    target.mTextPost = null;
    target.mImageBack = null;
    target.mTextTitle = null;
    target.mTextContent = null;
    target.mEditTextComment = null;
    target.mTextReplyContent = null;
    target.mLayoutReply = null;
  }
}
