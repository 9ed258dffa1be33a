/*
 * A Retrofit converter factory built around one Gson instance. Every reply type gets a
 * BaseResponseBodyConverter that wraps Gson's TypeAdapter for that type. Request bodies are
 * delegated to the stock GsonConverterFactory over the same Gson, so both directions share its
 * settings.
 */
package com.velsato.frame.http.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Replies go through BaseResponseBodyConverter (code check, then Gson); request bodies are written
 * by Gson.
 */
public class BaseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static BaseConverterFactory create() {
        return new BaseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every type, so converter factories registered after this one are
        // never asked to handle reply bodies.
        return new BaseResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
