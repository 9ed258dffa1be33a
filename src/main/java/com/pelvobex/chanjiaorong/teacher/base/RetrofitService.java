/*
 * Holds one Retrofit-built API with fixed headers, cookies, a disk cache and 10-second timeouts.
 * The token is read once in the constructor and given to the header interceptor, so a new token
 * needs resetRetrofit followed by getInstance, which is what updateApiServer in the base activity
 * and fragment does.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import android.text.TextUtils;

import com.velsato.frame.common.GlobalConstant;
import com.velsato.frame.http.cookie.CookiesManager;
import com.velsato.frame.http.gson.BaseConverterFactory;
import com.velsato.frame.rxbase.http.HttpAddHeaderInterceptor;
import com.velsato.frame.rxbase.utils.x;
import com.pelvobex.chanjiaorong.teacher.mmkv.UserMMKV;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import ren.yale.android.retrofitcachelibrx2.RetrofitCache;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitService {
    private static RetrofitService apiRetrofit = null;
    private API apiServer;
    private static final int DEFAULT_TIME_OUT = 10;//超时时间
    private static final int DEFAULT_READ_TIME_OUT = 10;

    public static RetrofitService getInstance() {
        if (apiRetrofit == null) {
            synchronized (RetrofitService.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new RetrofitService();
                }
            }
        }
        return apiRetrofit;
    }


    /**
     * Only drops the static reference; API objects already handed out keep the old client and the
     * old token.
     */
    public void resetRetrofit() {
        apiRetrofit = null;
    }

    /**
     * Set in the constructor, so it is non-null on any instance getInstance returns.
     */
    public API getApiServer() {
        return this.apiServer;
    }

    /**
     * 构造方法私有，这里做了两件事，初始化retrofit，创建数据请求接口实例
     */
    private RetrofitService() {
        String token = UserMMKV.getToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        HttpAddHeaderInterceptor httpAddHeaderInterceptor = new HttpAddHeaderInterceptor.Builder()
                .addHeaderParams("Authorization", token)
                .addHeaderParams("Content-Type", "Application/json;charset=utf-8")
                .addHeaderParams("Accept", "Application/json")
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        // The write timeout uses DEFAULT_READ_TIME_OUT; both constants are 10 seconds.
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        builder.addInterceptor(httpAddHeaderInterceptor);

        builder.cookieJar(new CookiesManager(x.app()));
        // True is also OkHttp's default.
        builder.retryOnConnectionFailure(true);

        File cacheDir = new File(x.app().getCacheDir(), "likeitscache");
        // 200 * 1024 * 1024 = 209,715,200 bytes; OkHttp stores only responses whose HTTP cache
        // headers allow it, and evicts least recently used entries past this size.
        Cache cache = new Cache(cacheDir, 200 * 1024 * 1024);
        builder.cache(cache);

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(BaseConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(GlobalConstant.BASE_URL)
                .build();

        RetrofitCache.getInstance().addRetrofit(retrofit);

        apiServer = retrofit.create(API.class);
    }

}
