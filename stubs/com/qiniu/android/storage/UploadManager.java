// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk), which no registry here serves; written from
// the app's calls.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads into a bucket kept in memory for the life of the process: the bytes are stored under
 * their key (the content hash when the key is null) and the answer is Qiniu's {"hash", "key"}.
 * An upload token must have Qiniu's form "accessKey:sign:policy".
 */
public class UploadManager {
    /** Qiniu's codes of uploads that fail before they are sent. */
    private static final int FILE_ERROR = -3, INVALID_TOKEN = -5, ZERO_SIZE_FILE = -6;
    private static final Map<String, byte[]> BUCKET = new HashMap<>();

    public void put(String filePath, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        put(new File(filePath), key, token, complete, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            finish(complete, key, new ResponseInfo(FILE_ERROR, e.toString(), key), null);
            return;
        }
        put(data, key, token, complete, options);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        if (token == null || token.split(":").length != 3) {
            finish(complete, key, new ResponseInfo(INVALID_TOKEN, "invalid token", key), null);
            return;
        }
        if (data == null || data.length == 0) {
            finish(complete, key, new ResponseInfo(ZERO_SIZE_FILE, "file or data size is zero", key), null);
            return;
        }
        String hash = etag(data);
        String storedKey = key != null ? key : hash;
        synchronized (BUCKET) {
            BUCKET.put(storedKey, data.clone());
        }
        JSONObject response = new JSONObject();
        try {
            response.put("hash", hash);
            response.put("key", storedKey);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish(complete, storedKey, new ResponseInfo(200, null, storedKey), response);
    }

    /** The bytes stored under key, or null (for tests and local runs). */
    public static byte[] uploaded(String key) {
        synchronized (BUCKET) {
            byte[] data = BUCKET.get(key);
            return data == null ? null : data.clone();
        }
    }

    private static void finish(final UpCompletionHandler complete, final String key, final ResponseInfo info,
                               final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete.complete(key, info, response);
            }
        });
    }

    /** Qiniu's etag: SHA-1 of the data (or of the SHA-1s of its 4 MB blocks), prefixed and URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            int block = 4 * 1024 * 1024;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= block) {
                digest = sha1.digest(data);
                prefix = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int i = 0; i < data.length; i += block) {
                    sha1.update(data, i, Math.min(block, data.length - i));
                    all.update(sha1.digest());
                }
                digest = all.digest();
                prefix = (byte) 0x96;
            }
            byte[] tagged = new byte[digest.length + 1];
            tagged[0] = prefix;
            System.arraycopy(digest, 0, tagged, 1, digest.length);
            return Base64.encodeToString(tagged, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
