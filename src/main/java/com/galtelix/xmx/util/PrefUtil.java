// Stands in for the old Java app's missing com.galtelix.xmx.util.PrefUtil: strings and first-open flags in
// SharedPreferences.
package com.galtelix.xmx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtelix.xmx.XmxApplication;

/**
 * All values live in one private SharedPreferences file named by NAME.
 */
public class PrefUtil {

    private static final String NAME = "xmx_pref";
    private static final String KEY_FIRST_OPEN_HOME = "first_open_home";
    private static final String KEY_FIRST_OPEN_MINE = "first_open_mine";

    /**
     * Every method goes through this helper, so all keys share the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, and the new value can be read from this process
        // at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /** True until setFirstOpenHome is called. */
    public static boolean isFirstOpenHome() {
        // Uses the application context instead of a caller's; the default of true makes a fresh
        // install or cleared data read as a first open.
        return sp(XmxApplication.getContext()).getBoolean(KEY_FIRST_OPEN_HOME, true);
    }

    public static void setFirstOpenHome() {
        // Only ever writes false, and nothing here sets it back, so the flag returns to true only
        // when the stored data is cleared.
        sp(XmxApplication.getContext()).edit().putBoolean(KEY_FIRST_OPEN_HOME, false).apply();
    }

    /** True until setFirstOpenMine is called. */
    public static boolean isFirstOpenMine() {
        return sp(XmxApplication.getContext()).getBoolean(KEY_FIRST_OPEN_MINE, true);
    }

    public static void setFirstOpenMine() {
        sp(XmxApplication.getContext()).edit().putBoolean(KEY_FIRST_OPEN_MINE, false).apply();
    }
}
