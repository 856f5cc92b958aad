// Stands in for the data binding class generated from common_popup_get_dog_food.xml (no compiler here).
package com.galtelix.xmx.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtelix.xmx.common.R;

/**
 * Views of the dog food popup: the dog image, title, and the dog food amount with its icon and hint.
 */
public abstract class CommonPopupGetDogFoodBinding extends ViewDataBinding {

    @NonNull
    public final TextView dogFoodHint;
    @NonNull
    public final ImageView dogFoodIcon;
    @NonNull
    public final ImageView ivGif;
    @NonNull
    public final TextView tvDogFood;
    @NonNull
    public final TextView tvTitle;

    protected CommonPopupGetDogFoodBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dogFoodHint
        , ImageView dogFoodIcon
        , ImageView ivGif
        , TextView tvDogFood
        , TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dogFoodHint = dogFoodHint;
        this.dogFoodIcon = dogFoodIcon;
        this.ivGif = ivGif;
        this.tvDogFood = tvDogFood;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static CommonPopupGetDogFoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_get_dog_food, root, attachToRoot);
    }

    @NonNull
    public static CommonPopupGetDogFoodBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.common_popup_get_dog_food, null, false);
    }

    public static CommonPopupGetDogFoodBinding bind(@NonNull View view) {
        return (CommonPopupGetDogFoodBinding) bind(null, view, R.layout.common_popup_get_dog_food);
    }
}
