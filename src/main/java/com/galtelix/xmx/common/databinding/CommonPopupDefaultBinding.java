// Stands in for the data binding class generated from common_popup_default.xml (no compiler here).
package com.galtelix.xmx.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtelix.xmx.common.R;

/**
 * Views of the default confirm popup: title, divider, content and the two buttons.
 */
public abstract class CommonPopupDefaultBinding extends ViewDataBinding {

    @NonNull
    public final View line;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    protected CommonPopupDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View line
        , TextView tvCancel
        , TextView tvConfirm
        , TextView tvContent
        , TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static CommonPopupDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_default, root, attachToRoot);
    }

    @NonNull
    public static CommonPopupDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_default, null, false);
    }

    public static CommonPopupDefaultBinding bind(@NonNull View view) {
        return (CommonPopupDefaultBinding) bind(null, view, R.layout.common_popup_default);
    }
}
