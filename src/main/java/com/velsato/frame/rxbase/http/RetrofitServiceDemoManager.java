/*
 * Holds one Retrofit instance built with fixed timeouts, a header-adding interceptor, an RxJava3
 * call adapter and a Gson converter against GlobalConstant.BASE_URL. getInstance returns that
 * shared instance, and create turns a service interface into a working client.
 */
package com.velsato.frame.rxbase.http;

import android.os.Build;

import com.velsato.frame.common.GlobalConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Deprecated
public class RetrofitServiceDemoManager {

    /**
     * The connect timeout is 5 seconds; reads and writes each allow 10 seconds.
     */
    private static final int DEFAULT_TIME_OUT = 5;
    private static final int DEFAULT_READ_TIME_OUT = 10;
    private Retrofit mRetrofit;

    /**
     * The JVM creates INSTANCE on first access to this holder, so creation is lazy and happens
     * once even when several threads call getInstance.
     */
    private static class SingletonHolder {
        private static final RetrofitServiceDemoManager INSTANCE = new RetrofitServiceDemoManager();
    }

    private RetrofitServiceDemoManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //自定义拦截器
        //设置请求头
        builder.addInterceptor(new HttpAddHeaderInterceptor.Builder()
                .addHeaderParams("Content-type", "application/x-www-form-urlencoded")
                .addHeaderParams("PLATFORM", "1")
                .addHeaderParams("MODEL", Build.MODEL)
                .addHeaderParams("CLIENT", "android")
                .build());
        //错误重连
        builder.retryOnConnectionFailure(true);

        // The RxJava3 adapter is what lets service methods return Observable, as HttpApi's do.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(GlobalConstant.BASE_URL)
                .build();

    }

    public static RetrofitServiceDemoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
