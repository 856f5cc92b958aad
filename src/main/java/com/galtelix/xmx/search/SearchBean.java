/*
 * A plain holder for one search result's fields, filled one value at a time through setters. No
 * method does anything beyond a single assignment or return. Six fields (content, createdAt,
 * cover, title, summary and objectId) have getters. The rest can be written but not read back
 * through this class.
 */
package com.galtelix.xmx.search;

import java.util.List;

/**
 * Stands in for the old app's missing search result bean: one LeanCloud row (Prod, ProdRecommend or
 * Topic) as the search fragments copy it out of its AVObject.
 */
public class SearchBean {
    /**
     * The list is stored as the same reference the setter receives, so later changes to the
     * caller's list show up here too.
     */
    private List<String> tags;
    private List<String> prodIds;
    /**
     * Like the other int fields, this stays 0 when its setter is never called.
     */
    private int viewCount;
    private int lotteryIntervalSecs;
    private int seqLottery;
    private int likeCount;
    private String content;
    /**
     * Timestamps are kept as raw strings; nothing here parses or checks their format.
     */
    private String createdAt;
    private String updatedAt;
    private String cover;
    private String deep_link_avoscloud_;
    private String app_url_avoscloud_;
    private String title;
    private String summary;
    private String objectId;
    private String className;
    /**
     * Stays false until setOpenLottery(true) is called.
     */
    private boolean openLottery;

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setProdIds(List<String> prodIds) {
        this.prodIds = prodIds;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setLotteryIntervalSecs(int lotteryIntervalSecs) {
        this.lotteryIntervalSecs = lotteryIntervalSecs;
    }

    public void setSeqLottery(int seqLottery) {
        this.seqLottery = seqLottery;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns null if setContent was never called; the same holds for every getter on a field that
     * was never set.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDeep_link_avoscloud_(String deep_link_avoscloud_) {
        this.deep_link_avoscloud_ = deep_link_avoscloud_;
    }

    public void setApp_url_avoscloud_(String app_url_avoscloud_) {
        this.app_url_avoscloud_ = app_url_avoscloud_;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Gives back exactly what setObjectId last stored, with no default.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setOpenLottery(boolean openLottery) {
        this.openLottery = openLottery;
    }
}
