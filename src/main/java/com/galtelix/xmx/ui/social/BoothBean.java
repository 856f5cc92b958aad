package com.galtelix.xmx.ui.social;

/**
 * Stands in for the old app's missing booth bean: one row of the LeanCloud Booth class as BoothAdapter
 * shows it, read by Gson from the row's JSON.
 */
public class BoothBean {
    private String title;
    private String createdAt;
    private int viewCount;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getCover() {
        return cover;
    }
}
