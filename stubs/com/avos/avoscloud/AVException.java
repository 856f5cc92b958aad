// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

/**
 * An error of the in-memory LeanCloud store, with LeanCloud's numeric code.
 */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
