package com.galtelix.xmx.ui.home;

/**
 * Stands in for the old app's missing ad bean: one row of the LeanCloud AdHome/AdProd classes, read by
 * Gson from the row's JSON; type names what a banner click opens and typeId which one.
 */
public class AdHomeBean {
    private String objectId;
    private String cover;
    private String type;
    private String typeId;

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }
}
