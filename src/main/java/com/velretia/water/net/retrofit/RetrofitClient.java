/*
 * Builds the app's shared OkHttp client and Retrofit instance. The client logs traffic through
 * LogInterceptor and stores cookies through AppCookieJar and the static cookieStore; connect and
 * read time out after five seconds. createService builds Retrofit once and then returns service
 * proxies.
 */
package com.velretia.water.net.retrofit;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    static OkHttpClient client;
    private static Retrofit retrofit;
    private static OkHttpClient bodyLogClient;
    /**
     * Initialized before the static block because it is declared first, so the store exists before
     * the client is built.
     */
    public static PersistentCookieStore cookieStore = new PersistentCookieStore();

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .cookieJar(new AppCookieJar())
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(5 * 1000, TimeUnit.MILLISECONDS);
        client = builder.build();

        bodyLogClient = new OkHttpClient.Builder()
                .addInterceptor(new BodyLogInterceptor())
                .build();
    }

    public static <T> T createService(Class<T> service) {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("water.baseUrl", "https://api.sample-app.example/v2/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }
        }
        return retrofit.create(service);
    }
}
