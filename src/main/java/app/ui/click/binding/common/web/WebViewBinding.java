/*
 * Abstract data-binding base for a web screen. It keeps final references to the share icon, back
 * icon, web container layout and centered title text. It passes the component, root and field
 * count to ViewDataBinding, and subclasses supply each view already cast.
 */
package app.ui.click.binding.common.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    public final ImageView ivShare;
    public final ImageView ivTittleBack;
    public final RelativeLayout rlWebContainer;
    public final TextView tvTittleCenter;

    public WebViewBinding(Object component, View root
            , int localFieldCount, ImageView ivShare, ImageView ivTittleBack, RelativeLayout rlWebContainer, TextView tvTittleCenter) {
        super(component, root, localFieldCount);
        this.ivShare = ivShare;
        this.ivTittleBack = ivTittleBack;
        this.rlWebContainer = rlWebContainer;
        this.tvTittleCenter = tvTittleCenter;
    }
}
