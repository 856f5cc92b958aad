// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * SMS codes. No message leaves the device: a requested code is kept here with its expiry and
 * written to the log (tag "AVSMS") as the text the user would receive; login and password reset
 * check against it, and each code works once.
 */
public class AVSMS {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Phone number -> {code, expiry in ms}. */
    private static final Map<String, Object[]> CODES = new HashMap<>();

    public static void requestSMSCodeInBackground(String phone, AVSMSOption option, final RequestMobileCodeCallback callback) {
        AVException error = null;
        if (phone == null || !phone.matches("\\+?\\d{6,15}")) {
            error = new AVException(127, "Invalid mobile phone number.");
        } else {
            issue(phone, option);
        }
        final AVException result = error;
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    /** The code last sent to phone and still unused and valid, else null (for tests and local runs). */
    public static String lastCodeFor(String phone) {
        synchronized (AVObject.STORE) {
            Object[] entry = CODES.get(phone);
            return entry != null && (Long) entry[1] > System.currentTimeMillis() ? (String) entry[0] : null;
        }
    }

    static void issue(String phone, AVSMSOption option) {
        int ttl = option != null ? option.ttl : 10;
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (AVObject.STORE) {
            CODES.put(phone, new Object[]{code, System.currentTimeMillis() + ttl * 60_000L});
        }
        String app = option != null && option.applicationName != null ? option.applicationName : "";
        String operation = option != null && option.operation != null ? option.operation : "";
        Log.i("AVSMS", "to " + phone + ": 您正在" + app + "中进行" + operation + "，您的验证码是:" + code
                + "，请不要告诉他人，有效期为" + ttl + "分钟。");
    }

    /** Whether code is the valid code of phone; a matching code is used up. */
    static boolean consume(String phone, String code) {
        synchronized (AVObject.STORE) {
            if (code != null && code.equals(lastCodeFor(phone))) {
                CODES.remove(phone);
                return true;
            }
            return false;
        }
    }

    /** The phone whose valid code this is (using the code up), or null. */
    static String consumeAny(String code) {
        synchronized (AVObject.STORE) {
            for (String phone : CODES.keySet()) {
                if (consume(phone, code)) return phone;
            }
            return null;
        }
    }
}
