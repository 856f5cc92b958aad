// Stands in for the data binding class generated from common_popup_default_bottom.xml (no compiler here).
package com.galtelix.xmx.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelix.xmx.common.R;

/**
 * Views of the default bottom popup: the close button and the list of actions.
 */
public abstract class CommonPopupDefaultBottomBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RecyclerView recyclerView;

    protected CommonPopupDefaultBottomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeButton
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static CommonPopupDefaultBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_default_bottom, root, attachToRoot);
    }

    @NonNull
    public static CommonPopupDefaultBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_default_bottom, null, false);
    }

    public static CommonPopupDefaultBottomBinding bind(@NonNull View view) {
        return (CommonPopupDefaultBottomBinding) bind(null, view, R.layout.common_popup_default_bottom);
    }
}
