// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings of one popup, read by BasePopupView when it shows and dismisses. */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** Destroy the popup (ON_DESTROY, onDestroy()) after it is dismissed; it cannot show again. */
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    /** Touches outside the content go on to the activity below. */
    public boolean isClickThrough = false;
    /** null: the popup type's own animation. */
    public PopupAnimation popupAnimation = null;
    public PopupPosition popupPosition = null;
    /** Anchor of attach popups. */
    public View atView = null;
    /** 0: the popup type's default. */
    public int maxWidth = 0;
    public int offsetY = 0;
    public float borderRadius = 0f;
    /** Focus the first EditText and open the soft input once shown. */
    public boolean autoOpenSoftInput = false;
    /** Focus the first EditText once shown. */
    public boolean autoFocusEditText = true;
    /** Lift the popup above the soft input. */
    public boolean isMoveUpToKeyboard = true;
    /** Bottom and drawer popups close when dragged away. */
    public boolean enableDrag = true;
    /** The popup takes the focus when shown. */
    public boolean isRequestFocus = true;
    public XPopupCallback xPopupCallback = null;
}
