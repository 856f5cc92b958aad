package com.galtelix.xmx.search.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * SearchProdFragment: fills them from the view given and clears them on unbind.
 */
public class SearchProdFragment_ViewBinding implements Unbinder {
  private SearchProdFragment target;

  @UiThread
  public SearchProdFragment_ViewBinding(SearchProdFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutProgress = null;
  }
}
