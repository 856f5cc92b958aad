// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A user of class "_User" in the in-memory store. Logging in by SMS code with a number that no user
 * has binds it to the user logged in, or signs it up when none is; a password exists once it is
 * reset by SMS code. The current user is kept for the life of the process. As on LeanCloud, five
 * failed logins of one number within fifteen minutes block its logins (error 1) until those
 * fifteen minutes have passed.
 */
public class AVUser extends AVObject {
    private static final long BLOCK_MS = 15 * 60_000L;
    private static AVUser currentUser;
    /** objectId -> password; never a field of the stored user. */
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    /** Phone number -> {failed logins, time of the last one}. */
    private static final Map<String, long[]> FAILURES = new HashMap<>();

    private String sessionToken;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public static AVQuery<AVUser> getQuery() {
        return new AVQuery<>("_User");
    }

    public static void logOut() {
        currentUser = null;
    }

    public String getUsername() {
        return getString("username");
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public static void signUpOrLoginByMobilePhoneInBackground(String phone, String smsCode, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error;
        synchronized (STORE) {
            error = blocked(phone);
            if (error == null) {
                if (!AVSMS.consume(phone, smsCode)) {
                    error = failed(phone, new AVException(603, "Invalid SMS code."));
                } else {
                    user = byPhone(phone);
                    if (user == null) {
                        // a number that no user has is bound to the user logged in, else signed up
                        user = currentUser;
                        if (user == null) {
                            user = new AVUser();
                            user.put("username", phone);
                        }
                        user.put("mobilePhoneNumber", phone);
                        user.put("mobilePhoneVerified", true);
                        try {
                            user.saveNow();
                        } catch (AVException e) {
                            error = e;
                        }
                    }
                    if (error == null) logIn(user, phone);
                }
            }
        }
        deliver(callback, error == null ? user : null, error);
    }

    public static void loginByMobilePhoneNumberInBackground(String phone, String password, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error;
        synchronized (STORE) {
            error = blocked(phone);
            if (error == null) {
                user = byPhone(phone);
                if (user == null) {
                    error = new AVException(213, "Could not find user.");
                } else if (password == null || !password.equals(PASSWORDS.get(user.getObjectId()))) {
                    error = failed(phone, new AVException(210, "The username and password mismatch."));
                } else {
                    logIn(user, phone);
                }
            }
        }
        deliver(callback, error == null ? user : null, error);
    }

    /** Sends a reset code to the phone of an existing user. */
    public static void requestPasswordResetBySmsCodeInBackground(String phone, final RequestMobileCodeCallback callback) {
        AVException error = null;
        synchronized (STORE) {
            if (byPhone(phone) == null) {
                error = new AVException(213, "Could not find user.");
            } else {
                AVSMS.issue(phone, null);
            }
        }
        final AVException result = error;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    /** Sets the password of the user whose phone the code was sent to. */
    public static void resetPasswordBySmsCodeInBackground(String smsCode, String newPassword, final UpdatePasswordCallback callback) {
        AVException error = null;
        synchronized (STORE) {
            String phone = AVSMS.consumeAny(smsCode);
            AVUser user = phone == null ? null : byPhone(phone);
            if (user == null) {
                error = new AVException(603, "Invalid SMS code.");
            } else {
                PASSWORDS.put(user.getObjectId(), newPassword);
                FAILURES.remove(phone);
            }
        }
        final AVException result = error;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    private static AVUser byPhone(String phone) {
        List<AVUser> users = getQuery().whereEqualTo("mobilePhoneNumber", phone).find(0, 1);
        return users.isEmpty() ? null : users.get(0);
    }

    private static void logIn(AVUser user, String phone) {
        user.sessionToken = UUID.randomUUID().toString().replace("-", "").substring(0, 25);
        currentUser = user;
        FAILURES.remove(phone);
    }

    private static AVException blocked(String phone) {
        long[] failures = FAILURES.get(phone);
        if (failures != null && failures[0] >= 5 && System.currentTimeMillis() - failures[1] < BLOCK_MS) {
            return new AVException(1, "登录失败次数超过限制，请稍候再试，或者通过忘记密码重设密码。");
        }
        return null;
    }

    private static AVException failed(String phone, AVException error) {
        long[] failures = FAILURES.get(phone);
        long now = System.currentTimeMillis();
        if (failures == null || now - failures[1] >= BLOCK_MS) {
            failures = new long[]{0, now};
            FAILURES.put(phone, failures);
        }
        failures[0]++;
        failures[1] = now;
        return error;
    }

    private static void deliver(final LogInCallback<AVUser> callback, final AVUser user, final AVException error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(user, error);
            }
        });
    }
}
