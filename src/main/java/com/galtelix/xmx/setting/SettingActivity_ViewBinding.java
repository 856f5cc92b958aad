/*
 * Connects a SettingActivity's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each view by resource id and stores it on the target's fields, and
 * unbind() nulls those same fields so the activity no longer holds its views. Each lookup must
 * find a view of the stated type, and unbind can run only once per binding object.
 */
package com.galtelix.xmx.setting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;
import com.galtelix.xmx.widght.MineItem;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so the layout
    // must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or the view is not of the given class, so the layout and these fields must change
    // together.
    target.mTextCache = Utils.findRequiredViewAsType(source, R.id.text_cache, "field 'mTextCache'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mItemClearCache = Utils.findRequiredViewAsType(source, R.id.item_clear_cache, "field 'mItemClearCache'", RelativeLayout.class);
    target.mItemChangePassword = Utils.findRequiredViewAsType(source, R.id.item_change_password, "field 'mItemChangePassword'", MineItem.class);
    target.mItemLogout = Utils.findRequiredViewAsType(source, R.id.item_logout, "field 'mItemLogout'", MineItem.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextEdition = Utils.findRequiredViewAsType(source, R.id.text_edition, "field 'mTextEdition'", TextView.class);
    target.mItemBindPhone = Utils.findRequiredViewAsType(source, R.id.item_bind_phone, "field 'mItemBindPhone'", MineItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds it null and
    // throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCache = null;
    target.mProgress = null;
    target.mItemClearCache = null;
    target.mItemChangePassword = null;
    target.mItemLogout = null;
    target.mImageBack = null;
    target.mTextEdition = null;
    target.mItemBindPhone = null;
  }
}
