/*
 * Builds a second Retrofit client, separate from RetrofitService, whose interceptor reads the
 * saved token on every request, so a token change applies without a rebuild. getApi creates
 * retrofitWithToken through initRetrofit on first use and then the APINew proxy, both under the
 * NetManager class lock. Each request also gets port=2 and fixed headers.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import android.text.TextUtils;

import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;
import com.pelvobex.common.net.okhttp.LoggingInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {

    private static NetManager mInstance = null;
    /**
     * volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * proxy.
     */
    private volatile static APINew api = null;
    public static Retrofit retrofitWithToken = null;

    public static NetManager getInstance() {
        if (mInstance == null) {
            synchronized (NetManager.class) {
                if (mInstance == null) {
                    mInstance = new NetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * api is created once and shared. retrofitWithToken is built lazily the first time it is
     * needed.
     */
    public APINew getApi() {
        if (api == null) {
            synchronized (NetManager.class) {
                if (retrofitWithToken == null) {
                    initRetrofit();
                }
                api = retrofitWithToken.create(APINew.class);
            }
        }
        return api;
    }

    //通过拦截器给所有请求添加token
    public static void initRetrofit() {
        // OkHttp runs application interceptors before network interceptors, so LoggingInterceptor
        // sees the request after the token, port and header changes.
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .addNetworkInterceptor(new LoggingInterceptor())
                // 添加拦截器，每个请求都附带Authorization请求头和port参数
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String token = UserMMKV.getToken();
                        // A missing token still sends Authorization, with an empty value.
                        if (TextUtils.isEmpty(token)) {
                            token = "";
                        }
                        Request request = chain.request();

                        // addQueryParameter appends, so a URL that already has port gets a second
                        // one; e.g. list?page=1 becomes list?page=1&port=2.
                        HttpUrl url = request.url().newBuilder()
                                .addQueryParameter("port","2")
                                .build();

                        return chain.proceed(request.newBuilder()
                                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8") //根据实际请求修改Content-Type
                                // Accept-Encoding is left to OkHttp, which then unzips the reply itself.
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .addHeader("Authorization", token)
                                .url(url)
                                .build());
                    }
                })
                .build();
        retrofitWithToken=new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("teacher.server", "https://api.example/")) // 添加baseurl
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()) // 添加Rxjava3.0
                .addConverterFactory(GsonConverterFactory.create()) // 添加gson解析器
                .build();
    }
}
