/*
 * Binds ProdsActivity's back button, list, refresh layout, tag label and empty view into its
 * fields, and clears them again. The constructor looks up each view by id under a root view.
 * unbind nulls each field and drops the activity reference. It must run after the layout is set,
 * and unbind can be called only once.
 */
package com.galtelix.xmx.ui.prod;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class ProdsActivity_ViewBinding implements Unbinder {
  private ProdsActivity target;

  @UiThread
  public ProdsActivity_ViewBinding(ProdsActivity target) {
    // The decor view is the root, so setContentView must come first; ProdsActivity binds right
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProdsActivity_ViewBinding(ProdsActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view's class differs.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_prods, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'mTextTag'", TextView.class);
    target.mEmptyViewProds = Utils.findRequiredViewAsType(source, R.id.empty_view_prods, "field 'mEmptyViewProds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdsActivity target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTextTag = null;
    target.mEmptyViewProds = null;
  }
}
