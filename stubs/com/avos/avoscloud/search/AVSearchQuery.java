// Stand-in for the LeanCloud Android SDK search module (cn.leancloud.android:avoscloud-search), which no registry
// here serves; written from the app's calls.
package com.avos.avoscloud.search;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Full-text search over one class of the in-memory LeanCloud store: an object matches when each
 * word of the query is found in one of its text fields (or in a text of an array field). Like the
 * SDK, the query keeps its place: each findInBackground returns the next page.
 */
public class AVSearchQuery<T extends AVObject> {
    private final String queryString;
    private String className;
    private String orderKey;
    private boolean descending;
    private int limit = -1;
    private int nextSkip;

    public AVSearchQuery(String queryString) {
        this.queryString = queryString;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void orderByDescending(String key) {
        orderKey = key;
        descending = true;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void findInBackground(final FindCallback<T> callback) {
        // a quoted "word" is a phrase of the query syntax: the quotes are not part of the text
        String text = queryString == null ? "" : queryString.replace("\"", " ").trim().toLowerCase(Locale.ROOT);
        TextQuery<T> query = new TextQuery<>(className, text.isEmpty() ? new String[0] : text.split("\\s+"));
        if (orderKey != null) {
            if (descending) query.orderByDescending(orderKey);
            else query.orderByAscending(orderKey);
        }
        final List<T> list = query.page(nextSkip, limit);
        nextSkip += list.size();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(list, null);
            }
        });
    }

    private static class TextQuery<T extends AVObject> extends AVQuery<T> {
        private final String[] terms;

        TextQuery(String className, String[] terms) {
            super(className);
            this.terms = terms;
        }

        List<T> page(int skip, int max) {
            return find(skip, max);
        }

        @Override
        protected boolean matchesMore(Map<String, Object> record) {
            for (String term : terms) {
                if (!containsText(record.values(), term)) return false;
            }
            return true;
        }

        private static boolean containsText(Collection<?> values, String term) {
            for (Object value : values) {
                if (value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(term)) return true;
                if (value instanceof List && containsText((List<?>) value, term)) return true;
            }
            return false;
        }
    }
}
