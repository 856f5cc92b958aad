/*
 * Holds typed references to the parts of an item view: a cover ImageView, title, price and coupon
 * tip TextViews, a ChipGroup of tags and a RelativeLayout. The subclass finds these views and
 * passes them in. The constructor forwards the root and the observed-field count to
 * ViewDataBinding and keeps each view in a final field, so callers need no lookups.
 */
package app.prod.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

@SuppressWarnings("unchecked")
public abstract class ProdItemBinding extends ViewDataBinding {

    @NonNull
    public final ChipGroup cgTags;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final RelativeLayout rlItem;
    @NonNull
    public final TextView tvCouponTip;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTitle;
    public ProdItemBinding(Object bindingComponent, View root, int localFieldCount
        , ChipGroup cgTags
        , ImageView ivCover
        , RelativeLayout rlItem
        , TextView tvCouponTip
        , TextView tvPrice
        , TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cgTags = cgTags;
        this.ivCover = ivCover;
        this.rlItem = rlItem;
        this.tvCouponTip = tvCouponTip;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

}
