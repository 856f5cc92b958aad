/*
 * Sorts SearchBean objects newest first by converting each createdAt ISO time to a long and
 * comparing them in reverse order. Arguments of any other type fail the casts with a
 * ClassCastException.
 */
package com.galtelix.xmx.search;

import com.galtelix.xmx.util.TimeUtil;

import java.util.Comparator;

public class SortComparator implements Comparator {
    //根据createdAt，从新到旧进行排序
    @Override
    public int compare(Object o1, Object o2) {
        SearchBean c1=(SearchBean)o1;
        SearchBean c2=(SearchBean)o2;
        Long timea= TimeUtil.getLongFromISOTime(c1.getCreatedAt());
        Long timeb=TimeUtil.getLongFromISOTime(c2.getCreatedAt());

        return (timeb.compareTo(timea));
    }
}
