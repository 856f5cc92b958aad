/*
 * Binds ExpandActivity's back button, title, swipe-refresh layout and recycler view by id, and
 * releases them through the Unbinder contract. Each findRequiredViewAsType call throws if its id
 * is missing from the layout or the view has another type, so the layout and the field types have
 * to change together.
 */
package com.galtelix.xmx.ui.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * ExpandActivity: fills them from the activity window and clears them on unbind.
 */
public class ExpandActivity_ViewBinding implements Unbinder {
  private ExpandActivity target;

  @UiThread
  public ExpandActivity_ViewBinding(ExpandActivity target) {
    // Searches the whole window from its decor view, so it only works once the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpandActivity_ViewBinding(ExpandActivity target, View source) {
    this.target = target;

    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_expand, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mTextTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
