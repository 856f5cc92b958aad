// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A query over one class of the in-memory store: conditions (all must hold), orders, a limit
 * (100 unless set, at most 1000). Results are fresh copies of the stored objects.
 */
public class AVQuery<T extends AVObject> {
    private static final int EQ = 0, NE = 1, LT = 2, GTE = 3, IN = 4, ALL = 5;

    private final String className;
    private final List<Object[]> conditions = new ArrayList<>();
    private final List<Object[]> orders = new ArrayList<>();
    private List<AVQuery<T>> orQueries;
    private int limit = -1;

    public AVQuery(String className) {
        this.className = className;
    }

    /** Objects that match any of the queries, which must be of one class. */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        String className = queries.get(0).className;
        for (AVQuery<T> query : queries) {
            if (!className.equals(query.className)) {
                throw new IllegalArgumentException("All queries must be for the same class");
            }
        }
        AVQuery<T> query = new AVQuery<>(className);
        query.orQueries = new ArrayList<>(queries);
        return query;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        return where(key, EQ, value);
    }

    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        return where(key, NE, value);
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        return where(key, LT, value);
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        return where(key, GTE, value);
    }

    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        return where(key, IN, new ArrayList<Object>(values));
    }

    public AVQuery<T> whereContainsAll(String key, Collection<?> values) {
        return where(key, ALL, new ArrayList<Object>(values));
    }

    public AVQuery<T> orderByAscending(String key) {
        orders.clear();
        return addAscendingOrder(key);
    }

    public AVQuery<T> orderByDescending(String key) {
        orders.clear();
        return addDescendingOrder(key);
    }

    public AVQuery<T> addAscendingOrder(String key) {
        orders.add(new Object[]{key, false});
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        orders.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> limit(int limit) {
        return setLimit(limit);
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Unlike LeanCloud's SDK, which queries the server on a background thread, this stub runs the
     * query at once on the calling thread. The list is fixed before the callback, which is posted
     * to the main looper, so saves made in between do not show in it.
     */
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> list = find(0, limit);
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(list, null);
            }
        });
    }

    /** The first match in order, or null with no error when nothing matches. */
    public void getFirstInBackground(final GetCallback<T> callback) {
        // As in findInBackground, the query runs synchronously here, not in the background as in
        // LeanCloud's SDK; only the callback is deferred to the main looper.
        List<T> list = find(0, 1);
        final T first = list.isEmpty() ? null : list.get(0);
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(first, null);
            }
        });
    }

    private AVQuery<T> where(String key, int op, Object value) {
        conditions.add(new Object[]{key, op, value});
        return this;
    }

    /** Matches from the skip-th on, at most max of them (the default 100 when max is negative, never over 1000). */
    @SuppressWarnings("unchecked")
    protected List<T> find(int skip, int max) {
        List<T> result = new ArrayList<>();
        synchronized (AVObject.STORE) {
            Map<String, Map<String, Object>> table = AVObject.STORE.get(className);
            if (table == null) {
                return result;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> record : table.values()) {
                if (matches(record)) rows.add(record);
            }
            if (!orders.isEmpty()) {
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        for (Object[] order : orders) {
                            int c = compareForSort(a.get((String) order[0]), b.get((String) order[0]));
                            if (c != 0) return (Boolean) order[1] ? -c : c;
                        }
                        return 0;
                    }
                });
            }
            int count = Math.min(max < 0 ? 100 : max, 1000);
            for (int i = skip; i < rows.size() && result.size() < count; i++) {
                result.add((T) AVObject.fromRecord(className, rows.get(i)));
            }
        }
        return result;
    }

    /** A further test of a stored record, for AVSearchQuery. */
    protected boolean matchesMore(Map<String, Object> record) {
        return true;
    }

    private boolean matches(Map<String, Object> record) {
        for (Object[] condition : conditions) {
            if (!holds(record.get((String) condition[0]), (Integer) condition[1], condition[2])) return false;
        }
        if (!matchesMore(record)) return false;
        if (orQueries != null) {
            for (AVQuery<T> query : orQueries) {
                if (query.matches(record)) return true;
            }
            return false;
        }
        return true;
    }

    private static boolean holds(Object field, int op, Object value) {
        switch (op) {
            case EQ:
                return equalOrContains(field, value);
            case NE:
                return !equalOrContains(field, value);
            case LT: {
                Integer c = compare(field, value);
                return c != null && c < 0;
            }
            case GTE: {
                Integer c = compare(field, value);
                return c != null && c >= 0;
            }
            case IN:
                for (Object item : (List<?>) value) {
                    if (equalOrContains(field, item)) return true;
                }
                return false;
            default: // ALL
                if (!(field instanceof List)) return false;
                for (Object item : (List<?>) value) {
                    if (!equalOrContains(field, item)) return false;
                }
                return true;
        }
    }

    /** LeanCloud's equality: on an array field it means the array holds the value. */
    private static boolean equalOrContains(Object field, Object value) {
        if (field instanceof List && !(value instanceof List)) {
            for (Object item : (List<?>) field) {
                if (same(item, value)) return true;
            }
            return false;
        }
        return same(field, value);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof AVObject && b instanceof AVObject) {
            AVObject x = (AVObject) a, y = (AVObject) b;
            return x.getClassName().equals(y.getClassName()) && x.objectId != null && x.objectId.equals(y.objectId);
        }
        return a.equals(b);
    }

    /** Null when the two values are not of one comparable kind. */
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean && b instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        return null;
    }

    /** Missing values sort first in ascending order, as in LeanCloud's store. */
    private static int compareForSort(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Integer c = compare(a, b);
        return c != null ? c : 0;
    }
}
