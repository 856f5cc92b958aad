/*
 * Sorts products by ascending getOrder value; for orders 3 and 1, 1 comes first.
 */
package com.galtelix.xmx.ui.prod;

import java.util.Comparator;

public class SortProdComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ProdBean a1 = (ProdBean) obj1;
        ProdBean a2 = (ProdBean) obj2;
        Integer o1 = a1.getOrder();
        Integer o2 = a2.getOrder();
        return o1.compareTo(o2);
    }
}
