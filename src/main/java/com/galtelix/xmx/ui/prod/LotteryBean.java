package com.galtelix.xmx.ui.prod;

/**
 * Stands in for the old app's missing lottery bean: one row of the LeanCloud Lottery class (a user's
 * code drawn for a recommendation), read by Gson from the row's JSON.
 */
public class LotteryBean {
    private String objectId;
    private String type;
    private String typeId;
    private String userId;
    private int code;
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCode() {
        return code;
    }

    public String getUserId() {
        return userId;
    }
}
