/*
 * Binds the recommended-product screen's views into fields of a ProdRecommendContentActivity and
 * clears them again. Besides the shared header, web view, like and progress views, it binds a
 * lottery area: a flexbox, a recycler view, a layout and two buttons. The two-argument constructor
 * looks up each view by id under a root view. unbind nulls each field and then refuses any further
 * call. The binding must be created only after the activity's layout is set.
 */
package com.galtelix.xmx.ui.prod;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.galtelix.xmx.R;

public class ProdRecommendContentActivity_ViewBinding implements Unbinder {
  private ProdRecommendContentActivity target;

  @UiThread
  public ProdRecommendContentActivity_ViewBinding(ProdRecommendContentActivity target) {
    // The decor view is used as the root, so it must already contain the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProdRecommendContentActivity_ViewBinding(ProdRecommendContentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different class, and
    // the quoted text names the field in that error.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'mTextShare'", TextView.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mButtonLike = Utils.findRequiredViewAsType(source, R.id.button_like, "field 'mButtonLike'", Button.class);
    target.mTextLikeCount = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'mTextLikeCount'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    // FlexboxLayout comes from the Android flexbox library, so the layout must declare that exact
    // class at this id.
    target.mFlexboxNumberMine = Utils.findRequiredViewAsType(source, R.id.flexbox_number_mine, "field 'mFlexboxNumberMine'", FlexboxLayout.class);
    // The field named mRecyclerView is filled from the id recyclerview_lottery_number, so the
    // names do not match one to one.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_lottery_number, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutLottery = Utils.findRequiredViewAsType(source, R.id.layout_lottery, "field 'mLayoutLottery'", LinearLayout.class);
    target.mButtonLottery = Utils.findRequiredViewAsType(source, R.id.button_lottery, "field 'mButtonLottery'", Button.class);
    target.mButtonPMFunc = Utils.findRequiredViewAsType(source, R.id.button_pm_func, "field 'mButtonPMFunc'", Button.class);
    target.mImageShell = Utils.findRequiredViewAsType(source, R.id.image_shell, "field 'mImageShell'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdRecommendContentActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared first, so later calls hit the check above.
    this.target = null;

    target.mTextShare = null;
    target.mImageBack = null;
    target.mWebview = null;
    target.mTextTitle = null;
    target.mTextTime = null;
    target.mButtonLike = null;
    target.mTextLikeCount = null;
    target.mProgress = null;
    target.mFlexboxNumberMine = null;
    target.mRecyclerView = null;
    target.mLayoutLottery = null;
    target.mButtonLottery = null;
    target.mButtonPMFunc = null;
    target.mImageShell = null;
  }
}
