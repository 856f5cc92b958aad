package com.galtelix.xmx.ui.prod;

import java.util.List;

/**
 * Stands in for the old app's missing product-recommendation bean: one row of the LeanCloud
 * ProdRecommend class with the products it recommends, read by Gson from the row's JSON.
 */
public class ProdRecommendBean {
    private String objectId;
    private String title;
    private String summary;
    private String cover;
    private String createdAt;
    private List<ProdBean> prods;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<ProdBean> getProds() {
        return prods;
    }
}
