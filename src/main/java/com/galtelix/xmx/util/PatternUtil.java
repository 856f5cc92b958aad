// Stands in for the old Java app's missing com.galtelix.xmx.util.PatternUtil: whether a text is a mainland
// China mobile number (11 digits, 1 then 3-9).
package com.galtelix.xmx.util;

import java.util.regex.Pattern;

public class PatternUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean matchPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
