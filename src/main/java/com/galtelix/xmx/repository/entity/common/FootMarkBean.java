// The app's missing FootMarkBean: one footprint (a product's or recommendation's detail the user opened, the item
// under its type), or, with timeNodes, the list's date row over the footprints of startIndex..endIndex; isSelect
// marks it in the delete mode.
package com.galtelix.xmx.repository.entity.common;

import com.google.gson.annotations.SerializedName;

public class FootMarkBean {
    @SerializedName("_id")
    public String id;
    public TimeAtBean createdAt;
    public Item prod;
    public Item prodRecommend;
    public String timeNodes;
    public boolean isSelect;
    public int startIndex;
    public int endIndex;

    public static class Item {
        public String printId;
        public String title;
        public String cover;
    }
}
