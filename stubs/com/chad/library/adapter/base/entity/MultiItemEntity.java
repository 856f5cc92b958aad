// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.9.x),
// which no registry here serves; written from the app's calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its view type. */
public interface MultiItemEntity {
    int getItemType();
}
