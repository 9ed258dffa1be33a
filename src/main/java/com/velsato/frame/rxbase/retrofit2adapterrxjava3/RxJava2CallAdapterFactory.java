package com.velsato.frame.rxbase.retrofit2adapterrxjava3;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/** RxJava 3 call adapters, made by retrofit's RxJava3CallAdapterFactory. */
public class RxJava2CallAdapterFactory extends CallAdapter.Factory {
    private final RxJava3CallAdapterFactory delegate = RxJava3CallAdapterFactory.create();

    public static RxJava2CallAdapterFactory create() {
        return new RxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
