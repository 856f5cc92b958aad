// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * An anchored list. With bindLayoutId that layout is inflated; with 0 a white card holding a
 * vertical RecyclerView (id "recyclerView") is built, and the caller sets its adapter.
 */
public class AttachListPopupView extends AttachPopupView {
    private final int bindLayoutId;

    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (getPopupImplView() != null) return;
        float dp = getResources().getDisplayMetrics().density;
        RecyclerView list = new RecyclerView(getContext());
        int id = getResources().getIdentifier("recyclerView", "id", getContext().getPackageName());
        if (id != 0) list.setId(id);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(popupInfo.borderRadius > 0 ? popupInfo.borderRadius : 6 * dp);
        list.setBackground(bg);
        ((ViewGroup) getPopupContentView()).addView(list,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
