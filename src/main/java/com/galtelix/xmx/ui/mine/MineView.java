/*
 * View contract extending BaseView that hands out the login popup window, the host MainActivity
 * and the user row layout, and can show that popup.
 */
package com.galtelix.xmx.ui.mine;

import android.widget.RelativeLayout;

import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.ui.MainActivity;
import com.galtelix.xmx.widght.LoginPopupWindow;

public interface MineView extends BaseView {

    LoginPopupWindow getLoginPopupWindow();

    MainActivity getMainActivity();

    RelativeLayout getItemUser();

    void showLoginPopupWindow();

}
