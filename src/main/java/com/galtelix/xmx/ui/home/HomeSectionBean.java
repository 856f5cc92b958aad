package com.galtelix.xmx.ui.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the old app's missing home section bean: one row of the LeanCloud HomeSection or
 * GroupSection class, copied from its AVObject; items are its entries ({type, typeId, ...}). Its mode
 * picks the row layout of HomeMultiItemAdapter: "col2" two columns, "row" a scrolling row, else one
 * column.
 */
public class HomeSectionBean implements MultiItemEntity {
    private List<Map<String, String>> items;
    private int order;
    private String title;
    private String cover;
    private String summary;
    private String mode;
    private String className;
    private String updatedAt;
    private String createdAt;
    private String objectId;
    private boolean statusHidden;

    @Override
    public int getItemType() {
        if ("col2".equals(mode)) {
            return 2;
        }
        if ("row".equals(mode)) {
            return 3;
        }
        return 1;
    }

    public List<Map<String, String>> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        this.items = items;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isStatusHidden() {
        return statusHidden;
    }

    public void setStatusHidden(boolean statusHidden) {
        this.statusHidden = statusHidden;
    }
}
