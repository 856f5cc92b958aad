/*
 * Fills MyRecommendListActivity's four view fields by finding each id under a source view and
 * casting it to the field type, and nulls them on unbind. A missing view or type mismatch raises
 * an error naming the field from its description string.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class MyRecommendListActivity_ViewBinding implements Unbinder {
  private MyRecommendListActivity target;

  @UiThread
  public MyRecommendListActivity_ViewBinding(MyRecommendListActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecommendListActivity_ViewBinding(MyRecommendListActivity target, View source) {
    this.target = target;

    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_clue, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mActivityLike = Utils.findRequiredViewAsType(source, R.id.activity_like, "field 'mActivityLike'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendListActivity target = this.target;
    // A second unbind throws; target is cleared first so the activity is released even before its
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references, including the RecyclerView and refresh layout.
    target.mImageBack = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mActivityLike = null;
  }
}
