// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.enums;

/** The show/dismiss animations the app asks for. */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScrollAlphaFromTop,
    ScrollAlphaFromLeftTop,
    ScrollAlphaFromRightTop,
    TranslateFromBottom,
    TranslateAlphaFromBottom
}
