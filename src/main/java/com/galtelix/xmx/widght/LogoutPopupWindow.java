package com.galtelix.xmx.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galtelix.xmx.R;

/**
 * Stands in for the old app's missing logout popup: a bottom sheet with set-password and logout
 * entries (ids pop_item_set_password, pop_item_logout) that go to the caller's click listener, and
 * cancel; hideResetPassword hides the set-password entry.
 */
public class LogoutPopupWindow extends PopupWindow {
    private final View mView;

    public LogoutPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_logout, null);
        view.findViewById(R.id.pop_item_set_password).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_item_logout).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mView = view;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void hideResetPassword() {
        mView.findViewById(R.id.pop_item_set_password).setVisibility(View.GONE);
    }
}
