// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk), which no registry here serves; written from
// the app's calls.
package com.qiniu.android.http;

/**
 * The outcome of an upload: HTTP-like status (200 on success; Qiniu's negative codes for local
 * failures) and the error text when it failed.
 */
public final class ResponseInfo {
    public final int statusCode;
    public final String error;
    public final String key;

    public ResponseInfo(int statusCode, String error, String key) {
        this.statusCode = statusCode;
        this.error = error;
        this.key = key;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", key:" + key + ", error:" + error + "}";
    }
}
