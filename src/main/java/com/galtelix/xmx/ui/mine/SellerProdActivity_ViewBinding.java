/*
 * Connects SellerProdActivity's annotated view fields to views in its layout, and later clears
 * them. The one-argument constructor searches the window's decor view. The two-argument
 * constructor finds each ID in source and casts it to the field's type, failing if a view is
 * absent or of another type. unbind sets the same nine fields and the stored target back to null.
 */
package com.galtelix.xmx.ui.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;

public class SellerProdActivity_ViewBinding implements Unbinder {
  /**
   * Set from binding until unbind; null afterwards marks the bindings as cleared.
   */
  private SellerProdActivity target;

  @UiThread
  public SellerProdActivity_ViewBinding(SellerProdActivity target) {
    // The decor view holds the content set by setContentView, so binding must follow that call, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellerProdActivity_ViewBinding(SellerProdActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or has the wrong
    // type.
    target.mTextRecommended = Utils.findRequiredViewAsType(source, R.id.text_recommended, "field 'mTextRecommended'", TextView.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'mImageBack'", RelativeLayout.class);
    target.mEditProdDesc = Utils.findRequiredViewAsType(source, R.id.edit_prod_desc, "field 'mEditProdDesc'", EditText.class);
    target.mEditProdLink = Utils.findRequiredViewAsType(source, R.id.edit_prod_link, "field 'mEditProdLink'", EditText.class);
    target.mImageProd = Utils.findRequiredViewAsType(source, R.id.image_prod, "field 'mImageProd'", ImageView.class);
    target.mEditDiscountInfo = Utils.findRequiredViewAsType(source, R.id.edit_discount_info, "field 'mEditDiscountInfo'", EditText.class);
    target.mEditBackup = Utils.findRequiredViewAsType(source, R.id.edit_backup, "field 'mEditBackup'", EditText.class);
    target.mEditCommunication = Utils.findRequiredViewAsType(source, R.id.edit_communication, "field 'mEditCommunication'", EditText.class);
    target.mButtonCommit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'mButtonCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellerProdActivity target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextRecommended = null;
    target.mImageBack = null;
    target.mEditProdDesc = null;
    target.mEditProdLink = null;
    target.mImageProd = null;
    target.mEditDiscountInfo = null;
    target.mEditBackup = null;
    target.mEditCommunication = null;
    target.mButtonCommit = null;
  }
}
