/*
 * Declares a GET to the "me" path with caller-supplied headers, returning an RxJava Observable of
 * UserEntry.
 */
package com.galtelix.xmx.server;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface TestMe {

    @GET("me")
    public Observable<UserEntry> testMe(@HeaderMap Map<String, String> headers);

}
