/*
 * Looks up the activity's back button, refresh layout and recycler view by id and stores them in
 * its fields. Unbind later sets those fields to null. Each binding can be unbound only once.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * SellerHistoryActivity: fills them from the activity window and clears them on unbind.
 */
public class SellerHistoryActivity_ViewBinding implements Unbinder {
  private SellerHistoryActivity target;

  @UiThread
  public SellerHistoryActivity_ViewBinding(SellerHistoryActivity target) {
    // Searches the whole window's decor view, so it must be called after setContentView, or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellerHistoryActivity_ViewBinding(SellerHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_seller, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellerHistoryActivity target = this.target;
    // A second unbind throws instead of passing silently, and the binding drops its reference to
    // the activity before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageBack = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
