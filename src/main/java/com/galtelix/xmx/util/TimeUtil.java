// Stands in for the old Java app's missing com.galtelix.xmx.util.TimeUtil: LeanCloud ISO-8601 times
// ("2018-05-03T08:12:34.567Z", UTC) read and shown as friendly text.
package com.galtelix.xmx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago the time was: under a minute (or in the future) "刚刚", under an hour "N分钟前",
     * under a day "N小时前", under 30 days "N天前", else the local date "yyyy-MM-dd".
     */
    public static String getFriendlyTime(Date date) {
        if (date == null) {
            return "";
        }
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** The same for an ISO time (or a Date.toString() text); text that is neither is returned as it is. */
    public static String getFriendlyTime(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : getFriendlyTime(date);
    }

    /** Milliseconds since the epoch of an ISO time; 0 when it cannot be read. */
    public static long getLongFromISOTime(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /** Seconds from the ISO time to now. */
    public static long getISOSubtraction(Date now, String time) {
        return (now.getTime() - getLongFromISOTime(time)) / 1000;
    }

    public static long getISOSubtraction(Date now, Date time) {
        return (now.getTime() - time.getTime()) / 1000;
    }

    private static Date parse(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(time);
            } catch (ParseException ignored) {
            }
        }
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
