// Stand-in for RetrofitCache (rx2): keeps the Retrofit instances registered with it.
package ren.yale.android.retrofitcachelibrx2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class RetrofitCache {
    private static final RetrofitCache INSTANCE = new RetrofitCache();
    private final List<Retrofit> retrofits = new ArrayList<>();

    public static RetrofitCache getInstance() {
        return INSTANCE;
    }

    public RetrofitCache addRetrofit(Retrofit retrofit) {
        retrofits.add(retrofit);
        return this;
    }
}
