// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.interfaces;

/** Called when an item of a list popup is picked. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
