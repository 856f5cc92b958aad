/*
 * Looks up ten views in a message screen's view tree and stores each in a field of the activity,
 * then clears those fields on unbind. Built with only the activity, it searches from the window's
 * decor view, so the layout must already be set. Each lookup is required, and ButterKnife throws
 * at construction if an id is absent or its view has a different type. unbind may run once per
 * binding; a second call throws because the target has already been cleared.
 */
package com.galtelix.xmx.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageContentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards is what marks this binding as cleared.
     */
    private MessageContentActivity target;

    @UiThread
    public MessageContentActivity_ViewBinding(MessageContentActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the content layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageContentActivity_ViewBinding(MessageContentActivity target, View source) {
        this.target = target;

        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
        target.mTextReplyComment = Utils.findRequiredViewAsType(source, R.id.text_reply_comment, "field 'mTextReplyComment'", TextView.class);
        target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", CircleImageView.class);
        target.mTextUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'mTextUserName'", TextView.class);
        target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'mLayoutUserInfo'", LinearLayout.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
        target.mTextHeaderTitle = Utils.findRequiredViewAsType(source, R.id.text_header_title, "field 'mTextHeaderTitle'", TextView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
        target.mImageDivider = Utils.findRequiredViewAsType(source, R.id.image_divider, "field 'mImageDivider'", ImageView.class);
        target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so a repeated unbind fails at the
        // null check above instead of clearing fields twice.
        this.target = null;

        target.mImageBack = null;
        target.mTextReplyComment = null;
        target.mImageAvatar = null;
        target.mTextUserName = null;
        target.mLayoutUserInfo = null;
        target.mTextTime = null;
        target.mTextHeaderTitle = null;
        target.mTextContent = null;
        target.mImageDivider = null;
        target.mImageDelete = null;
    }
}
