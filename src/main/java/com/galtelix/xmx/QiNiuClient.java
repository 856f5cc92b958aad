package com.galtelix.xmx;

import android.util.Base64;

import app.ui.click.data.network.ApiServices;
import com.galtelix.xmx.common.util.JsonUtils;
import com.galtelix.xmx.common.util.UserSession;
import com.galtelix.xmx.repository.entity.AppConfigsBean;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stands in for the old app's missing QiNiuClient: uploads one local file to the Qiniu bucket under
 * key, with an upload token signed by the bucket's keys from the server's app config (Qiniu's
 * "accessKey:sign:policy" form), loaded from the server when none is stored. Without a config the
 * upload fails with Qiniu's token error.
 */
public class QiNiuClient {

    public static void initConfig(final String filePath, final String key, final UpCompletionHandler handler) {
        if (UserSession.getAppConfig() != null) {
            new UploadManager().put(filePath, key, uploadToken(), handler, null);
            return;
        }
        // nothing has stored the config yet (the settings' update check does): load it from the server first
        ApiServices.INSTANCE.getApiService().getAppConfigs().enqueue(new Callback<AppConfigsBean>() {
            @Override
            public void onResponse(Call<AppConfigsBean> call, Response<AppConfigsBean> response) {
                if (response.body() != null) {
                    UserSession.putString(UserSession.KEY_APP_CONFIG, JsonUtils.toJson(response.body()));
                }
                new UploadManager().put(filePath, key, uploadToken(), handler, null);
            }

            @Override
            public void onFailure(Call<AppConfigsBean> call, Throwable t) {
                new UploadManager().put(filePath, key, uploadToken(), handler, null);
            }
        });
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
