/*
 * Builds one shared Retrofit instance for AppConfig.BASE_URL. It uses an OkHttp client that
 * retries failed connections and waits at most 15 seconds to connect, plus RxJava2 call adapters
 * and a Gson converter.
 */
package com.fendatra.tarot.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.fendatra.tarot.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class XNetwork {

    /**
     * Null until init runs; every doRetrofit call reads it.
     */
    private static Retrofit retrofit;

    private XNetwork() {
    }

    private static final String BASE_URL = AppConfig.BASE_URL;

    /**
     * Each call builds a new instance and replaces the field, while API implementations already
     * created keep the instance they came from.
     */
    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson())).build();
    }

    // Creates the API implementation, building the shared Retrofit instance on first use
    public static <T> T doRetrofit(Class<T> cl) {
        if (retrofit == null) init();
        return retrofit.create(cl);
    }
}
