/*
 * Binds the product detail screen's views into fields of a ProdContentActivity and clears them
 * again. The two-argument constructor looks up each view by id under a root view and stores it in
 * the matching field. unbind drops the activity reference and sets every bound field back to null.
 * The binding must be created after the activity's layout is set, and unbind can succeed only
 * once.
 */
package com.galtelix.xmx.ui.prod;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class ProdContentActivity_ViewBinding implements Unbinder {
  private ProdContentActivity target;

  @UiThread
  public ProdContentActivity_ViewBinding(ProdContentActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProdContentActivity_ViewBinding(ProdContentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not of the given
    // class; the quoted text only names the field in that error.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.text_share, "field 'mTextShare'", TextView.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextSource = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'mTextSource'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mButtonLike = Utils.findRequiredViewAsType(source, R.id.button_like, "field 'mButtonLike'", Button.class);
    target.mTextLikeCount = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'mTextLikeCount'", TextView.class);
    target.mButtonBuy = Utils.findRequiredViewAsType(source, R.id.button_buy, "field 'mButtonBuy'", Button.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mImageShell = Utils.findRequiredViewAsType(source, R.id.image_shell, "field 'mImageShell'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdContentActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so afterwards the binding holds
    // nothing of the activity.
    this.target = null;

    target.mTextShare = null;
    target.mImageBack = null;
    target.mTextTitle = null;
    target.mTextSource = null;
    target.mWebview = null;
    target.mProgress = null;
    target.mButtonLike = null;
    target.mTextLikeCount = null;
    target.mButtonBuy = null;
    target.mTextPrice = null;
    target.mImageShell = null;
  }
}
