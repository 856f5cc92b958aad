// Stands in for the data binding class generated from circle_popup_publish.xml (no compiler here).
package com.galtelix.xmx.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelix.xmx.circle.R;

/**
 * Views of the publish menu popup: the list of entries.
 */
public abstract class CirclePopupPublishBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected CirclePopupPublishBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static CirclePopupPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.circle_popup_publish, root, attachToRoot);
    }

    @NonNull
    public static CirclePopupPublishBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.circle_popup_publish, null, false);
    }

    public static CirclePopupPublishBinding bind(@NonNull View view) {
        return (CirclePopupPublishBinding) bind(null, view, R.layout.circle_popup_publish);
    }
}
