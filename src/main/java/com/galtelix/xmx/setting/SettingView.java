/*
 * Contract the settings presenter pulls from its host: the activity, the clickable rows, a UI
 * handler for fade steps, and a close action.
 */
package com.galtelix.xmx.setting;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.galtelix.xmx.base.BaseView;
import com.galtelix.xmx.widght.MineItem;

public interface SettingView extends BaseView {
    SettingActivity getActivity();

    MineItem getResetPasswordItem();

    MineItem getLogoutItem();

    RelativeLayout getClearCacheItem();
    void close();

    Handler getHandler();

}
