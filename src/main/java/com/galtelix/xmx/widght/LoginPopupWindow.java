package com.galtelix.xmx.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galtelix.xmx.R;

/**
 * Stands in for the old app's missing login popup of the mine tab: a bottom sheet with a login entry
 * (id pop_item_login) that goes to the caller's click listener, and cancel.
 */
public class LoginPopupWindow extends PopupWindow {

    public LoginPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_login, null);
        view.findViewById(R.id.pop_item_login).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pop_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
