/*
 * Retrofit service with raw-body calls: a POST to a full URL, a GET with integer query parameters,
 * and a streamed file download.
 */
package com.velsato.frame.rxbase.http;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@Deprecated
public interface HttpApi {

    @POST("")
    Observable<ResponseBody> getDataForBean(
            @Url String mUrl);

    @GET("")
    Observable<ResponseBody> getDataForMap(
            @QueryMap Map<String, Integer> map);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
