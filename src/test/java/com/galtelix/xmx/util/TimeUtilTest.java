/*
 * Checks TimeUtil's relative-time text and how it reads ISO-8601 UTC strings. isoAgo formats an
 * instant the given number of milliseconds before now, in UTC with a literal Z, so the input does
 * not depend on the JVM's zone.
 */
package com.galtelix.xmx.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilTest {

    private static String isoAgo(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void friendlyTimeByHowLongAgo() {
        long minute = 60 * 1000L;
        assertEquals("刚刚", TimeUtil.getFriendlyTime(isoAgo(20 * 1000L)));
        // Each offset adds one second past the unit boundary, so the elapsed time has already
        // reached that unit when TimeUtil reads it.
        assertEquals("5分钟前", TimeUtil.getFriendlyTime(isoAgo(5 * minute + 1000)));
        assertEquals("3小时前", TimeUtil.getFriendlyTime(isoAgo(3 * 60 * minute + 1000)));
        assertEquals("2天前", TimeUtil.getFriendlyTime(isoAgo(2 * 24 * 60 * minute + 1000)));

        Date old = new Date(System.currentTimeMillis() - 40 * 24 * 60 * minute);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(old), TimeUtil.getFriendlyTime(old));
    }

    @Test
    public void isoTimesAreReadAsUtc() {
        assertEquals(1525335154567L, TimeUtil.getLongFromISOTime("2018-05-03T08:12:34.567Z"));
        assertEquals(90, TimeUtil.getISOSubtraction(new Date(1525335154567L + 90 * 1000), "2018-05-03T08:12:34.567Z"));
        // Unparseable input gives 0 from the parser and is returned unchanged by getFriendlyTime.
        assertEquals(0L, TimeUtil.getLongFromISOTime("not a time"));
        assertEquals("not a time", TimeUtil.getFriendlyTime("not a time"));
    }
}
