package com.galtelix.xmx.ui.mine;

/**
 * Stands in for the old app's missing like bean: one row of the LeanCloud Like class (what a user
 * liked: its class, id and title), read by Gson from the row's JSON.
 */
public class LikeBean {
    private String objectId;
    private String userId;
    private String likeClass;
    private String likeId;
    private String title;
    private int status;
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLikeClass() {
        return likeClass;
    }

    public String getLikeId() {
        return likeId;
    }
}
