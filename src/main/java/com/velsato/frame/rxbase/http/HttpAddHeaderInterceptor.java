/*
 * An OkHttp interceptor that rebuilds every outgoing request with a fixed set of headers gathered
 * by its Builder. header() replaces any existing value of the same name rather than adding a
 * second one.
 */
package com.velsato.frame.rxbase.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sets the given headers on every request. */
public class HttpAddHeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private HttpAddHeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            // A repeated key overwrites the earlier value but keeps its original position in the
            // order.
            headers.put(key, value);
            return this;
        }

        public HttpAddHeaderInterceptor build() {
            // The map is copied, so later addHeaderParams calls on the same Builder don't change
            // interceptors already built.
            return new HttpAddHeaderInterceptor(new LinkedHashMap<>(headers));
        }
    }
}
