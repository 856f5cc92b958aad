// Stand-in for Umeng analytics (com.umeng.umsdk:analytics / common), which no registry here serves; written from
// the app's calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the reported events and page visits in memory instead of sending them; they can be read
 * back with {@link #recordedEvents()} and {@link #recordedPages()}.
 */
public class MobclickAgent {
    private static final List<Event> EVENTS = new ArrayList<>();
    private static final List<Page> PAGES = new ArrayList<>();
    private static final Map<String, Long> OPEN_PAGES = new HashMap<>();
    private static boolean activityDurationTrack = true;

    /** One reported event: its id, label or attributes, and value (0 when none). */
    public static final class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, String label, Map<String, String> attributes, int value) {
            this.id = id;
            this.label = label;
            this.attributes = attributes == null ? null : new HashMap<>(attributes);
            this.value = value;
        }
    }

    /** One page visit, from onPageStart to onPageEnd, or an activity from onResume to onPause. */
    public static final class Page {
        public final String name;
        public final long durationMs;

        Page(String name, long durationMs) {
            this.name = name;
            this.durationMs = durationMs;
        }
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event(eventId, null, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, null, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(new Event(eventId, null, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record(new Event(eventId, null, attributes, value));
    }

    public static void onPageStart(String pageName) {
        start(pageName);
    }

    public static void onPageEnd(String pageName) {
        end(pageName);
    }

    /** Counts the activity as a page when activity duration tracking is on (the default). */
    public static void onResume(Context context) {
        if (activityDurationTrack) start(context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) end(context.getClass().getName());
    }

    /** Off means pages are only what onPageStart/onPageEnd report. */
    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static synchronized List<Event> recordedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    public static synchronized List<Page> recordedPages() {
        return Collections.unmodifiableList(new ArrayList<>(PAGES));
    }

    private static synchronized void record(Event event) {
        EVENTS.add(event);
    }

    private static synchronized void start(String name) {
        OPEN_PAGES.put(name, System.currentTimeMillis());
    }

    /** An end without a start is not counted, as Umeng drops unpaired calls. */
    private static synchronized void end(String name) {
        Long start = OPEN_PAGES.remove(name);
        if (start != null) PAGES.add(new Page(name, System.currentTimeMillis() - start));
    }
}
