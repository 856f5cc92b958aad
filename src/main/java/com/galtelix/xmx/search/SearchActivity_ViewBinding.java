/*
 * Looks up five views of SearchActivity's layout by id, casts each to its widget type and stores
 * it in the activity's fields, then nulls those fields on unbind. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any root it is given.
 * target links the two steps and is held only until unbind.
 */
package com.galtelix.xmx.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

/**
 * Written by hand as the ButterKnife annotation processor would generate it from the @BindView fields of
 * SearchActivity: fills them from the activity window and clears them on unbind.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null here is what tells unbind that the
   * bindings are already gone.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the window's root, so every id of the content view lies under it;
    // setContentView must already have run, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent from source or the view is not of the given
    // class; the quoted field name goes into that exception's message.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'mEditTextSearch'", EditText.class);
    target.mSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'mSearchHistoryLayout'", LinearLayout.class);
    target.mFlexboxSearchHistory = Utils.findRequiredViewAsType(source, R.id.flexbox_search_history, "field 'mFlexboxSearchHistory'", FlexboxLayout.class);
    target.mTextClearSearchHistory = Utils.findRequiredViewAsType(source, R.id.text_clear_search_history, "field 'mTextClearSearchHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so after unbind the binding keeps no reference to the
    // activity.
    this.target = null;

    target.mImageBack = null;
    target.mEditTextSearch = null;
    target.mSearchHistoryLayout = null;
    target.mFlexboxSearchHistory = null;
    target.mTextClearSearchHistory = null;
  }
}
