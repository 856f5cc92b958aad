/*
 * Orders HomeSectionBean objects ascending by their order value, used when sorting fetched
 * sections.
 */
package com.galtelix.xmx.ui.home;

import java.util.Comparator;

public class HomeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        HomeSectionBean a = (HomeSectionBean) o1;
        HomeSectionBean b = (HomeSectionBean) o2;
        Integer orderA = a.getOrder();
        Integer orderB = b.getOrder();
        return orderA.compareTo(orderB);
    }
}
