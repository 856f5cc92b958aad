/*
 * Holds one product: its pictures, tags, title, price, content, cover, source and url, its view
 * and like counters, and bookkeeping fields (objectId, className, timestamps, order). Setters let
 * code fill it field by field, and Gson can fill the private fields directly by name. Only tags,
 * objectId, cover, price, title, content and order can be read back.
 */
package com.galtelix.xmx.ui.prod;

import java.util.List;

/**
 * Stands in for the old app's missing product bean: one row of the LeanCloud Prod class, copied
 * from its AVObject (ProdsActivity) or read by Gson from its JSON.
 */
public class ProdBean {
    private List<String> images;
    private List<String> tags;
    private String objectId;
    private String source;
    private String url;
    private String updatedAt;
    private String createdAt;
    private String className;
    private String cover;
    private String price;
    private String title;
    private String content;
    /**
     * The counters are ints, so they read as 0 when absent.
     */
    private int viewCount;
    private int likeCount;
    /**
     * Boxed, unlike the int counters, so a missing order stays null instead of reading as 0;
     * callers that compare or unbox it must handle null.
     */
    private Integer order;

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
