/*
 * Passes each request down the chain unchanged and returns the response it gets back.
 */
package com.pelvobex.common.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    public static final String TAG = "Http_log";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        return chain.proceed(request);
    }
}
