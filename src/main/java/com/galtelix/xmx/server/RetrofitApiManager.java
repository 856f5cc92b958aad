/*
 * Builds the Retrofit client for the TestMe API on each provideClientApi call, using the
 * configured base URL, Gson conversion and an OkHttp client from genericClient. That client's
 * interceptor adds the current user's object id and session token as headers to every request. The
 * values are read when each request is sent, so a logged-in user must exist at that moment.
 */
package com.galtelix.xmx.server;

import com.avos.avoscloud.AVUser;
import com.galtelix.xmx.core.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiManager {
    /**
     * Milliseconds, used only as the connect timeout: 10 × 1000 = 10,000 ms. Read and write
     * timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10*1000;
    public static TestMe provideClientApi(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient())
                .build();
        TestMe testMe = retrofit.create(TestMe.class);
        return testMe;
    }
    private static OkHttpClient genericClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // getCurrentUser is called once per header; if it returns null, the call
                        // on it throws before the request proceeds.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("x-xmx-user-id", AVUser.getCurrentUser().getObjectId())
                                .addHeader("x-xmx-user-token", AVUser.getCurrentUser().getSessionToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        return httpClient;
    }
}
