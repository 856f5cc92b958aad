/*
 * Holds one product recommendation: its text (title, summary, content, cover, tags), display
 * settings (mode, stick, stickPosition), lottery settings (openLottery, lotteryIntervalSecs,
 * seqLottery), counters and bookkeeping fields. prodIds lists the products it refers to, while
 * prods holds the ProdBean objects themselves once a caller fills them; nothing here keeps the two
 * in step. Only prodIds, stickPosition, createdAt, cover, title, summary, objectId and prods have
 * getters.
 */
package com.galtelix.xmx.ui.prod;

import java.util.List;

/**
 * Stands in for the old app's missing product-recommendation bean: one row of the LeanCloud
 * ProdRecommend class, copied from its AVObject (ProductPresenter) or read by Gson from its JSON,
 * with the products it recommends.
 */
public class ProdRecommendBean {
    private List<String> tags;
    /**
     * Ids only; the matching ProdBean objects go into prods through setProds.
     */
    private List<String> prodIds;
    /**
     * An int, so an absent value reads as 0 through getStickPosition.
     */
    private int stickPosition;
    private int viewCount;
    private int lotteryIntervalSecs;
    private int seqLottery;
    private int likeCount;
    private String content;
    private String createdAt;
    private String updatedAt;
    private String cover;
    private String title;
    private String mode;
    private String summary;
    private String objectId;
    private String className;
    /**
     * The booleans default to false when absent.
     */
    private boolean stick;
    private boolean openLottery;
    /**
     * Starts null, so getProds returns null until setProds or Gson fills it, and callers must
     * check before they iterate.
     */
    private List<ProdBean> prods;

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getProdIds() {
        return prodIds;
    }

    public void setProdIds(List<String> prodIds) {
        this.prodIds = prodIds;
    }

    public int getStickPosition() {
        return stickPosition;
    }

    public void setStickPosition(int stickPosition) {
        this.stickPosition = stickPosition;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public void setOpenLottery(boolean openLottery) {
        this.openLottery = openLottery;
    }

    public List<ProdBean> getProds() {
        return prods;
    }

    public void setProds(List<ProdBean> prods) {
        this.prods = prods;
    }
}
