package com.galtelix.xmx;

import android.util.Base64;

import com.galtelix.xmx.common.util.UserSession;
import com.galtelix.xmx.repository.entity.AppConfigsBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the old app's missing QiNiuClient: uploads one local file to the Qiniu bucket under
 * key, with an upload token signed by the bucket's keys from the server's app config (Qiniu's
 * "accessKey:sign:policy" form). Without a stored config the upload fails with Qiniu's token error.
 */
public class QiNiuClient {

    public static void initConfig(String filePath, String key, UpCompletionHandler handler) {
        new UploadManager().put(filePath, key, uploadToken(), handler, null);
    }

    private static String uploadToken() {
        AppConfigsBean config = UserSession.getAppConfig();
        if (config == null) {
            return null;
        }
        try {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"" + config.getQiniuBucket() + "\",\"deadline\":" + deadline + "}";
            String encodedPolicy = urlSafe(policy.getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(config.getQiniuSK().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = urlSafe(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            return config.getQiniuAK() + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            return null;
        }
    }

    private static String urlSafe(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
