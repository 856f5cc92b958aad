/*
 * Lazily builds three shared AVQuery objects and caches them in static fields, so callers reuse
 * one configured query per kind. Each getter builds its query only when its field is still null
 * and afterwards returns the same instance.
 */
package com.galtelix.xmx.manager;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.util.Date;

/**
 * 单例AVQuery管理类
 */

public class LeanCloudManager {

    private static AVQuery<AVObject> adHome;
    private static AVQuery<AVObject> adProd;
    private static AVQuery<AVObject> stickedProdRecommend;

    public static AVQuery<AVObject> getAdHomeQuery() {
        if(adHome == null) {
            createAdHomeQuery();
        }
        return adHome;
    }

    public static AVQuery<AVObject> getAdProdQuery() {
        if(adProd == null) {
            createAdProdQuery();
        }
        return adProd;
    }

    public static AVQuery<AVObject> getStickedProdRecommendQuery() {
        if(stickedProdRecommend == null) {
            createStickedprodRecommendQuery();
        }
        return stickedProdRecommend;
    }

    private static void createStickedprodRecommendQuery() {
        // Only stuck ProdRecommend rows with a stickPosition of zero or more, smallest position
        // first.
        stickedProdRecommend = new AVQuery<>("ProdRecommend");
        stickedProdRecommend.whereEqualTo("stick", true);
        stickedProdRecommend.whereGreaterThanOrEqualTo("stickPosition", 0);
        stickedProdRecommend.orderByAscending("stickPosition");

    }

    private static void createAdHomeQuery() {
        adHome = new AVQuery<AVObject>("AdHome");
        adHome.orderByDescending("createdAt");
        // new Date() is evaluated once, at build time, so later getter calls filter against that
        // first moment, not the current time.
        adHome.whereGreaterThanOrEqualTo("closeTime", new Date());
        // Newest first and capped at 10 rows; createAdProdQuery has the same shape over AdProd.
        adHome.setLimit(10);

    }

    private static void createAdProdQuery() {
        adProd = new AVQuery<>("AdProd");
        adProd.orderByDescending("createdAt");
        adProd.whereGreaterThanOrEqualTo("closeTime", new Date());
        adProd.setLimit(10);
    }
}
