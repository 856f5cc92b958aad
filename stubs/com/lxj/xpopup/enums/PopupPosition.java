// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.enums;

/** Side a drawer (or horizontal attach) popup opens on. */
public enum PopupPosition {
    Left,
    Right
}
