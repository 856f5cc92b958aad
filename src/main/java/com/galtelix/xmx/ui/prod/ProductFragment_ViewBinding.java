/*
 * Copies five views out of the given root into ProductFragment's fields when constructed, and on
 * unbind sets those same fields back to null so the fragment stops holding the views. The binding
 * keeps the fragment in target between the two calls, and unbind can succeed only once.
 */
package com.galtelix.xmx.ui.prod;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * ProductFragment: fills them from the view given and clears them on unbind.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings have already been
   * released.
   */
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mTextSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'mTextSearch'", TextView.class);
    target.mRecyclerviewProd = Utils.findRequiredViewAsType(source, R.id.recyclerview_prod_recommend, "field 'mRecyclerviewProd'", RecyclerView.class);
    target.mTextCsv = Utils.findRequiredViewAsType(source, R.id.text_csv, "field 'mTextCsv'", TextView.class);
    target.mTextProvideClue = Utils.findRequiredViewAsType(source, R.id.text_provide_clue, "field 'mTextProvideClue'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // Calling unbind a second time throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeat call reach the check above.
    this.target = null;

    target.mTextSearch = null;
    target.mRecyclerviewProd = null;
    target.mTextCsv = null;
    target.mTextProvideClue = null;
    target.mRefreshLayout = null;
  }
}
