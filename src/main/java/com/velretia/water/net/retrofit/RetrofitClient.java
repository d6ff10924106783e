package com.velretia.water.net.retrofit;

import a.ah;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    static ah client;
    private static Retrofit retrofit;
    private static ah bodyLogClient;
    /**
     * Initialised before the static block runs, since AppCookieJar reaches it through
     * RetrofitClient.cookieStore.
     */
    public static PersistentCookieStore cookieStore = new PersistentCookieStore();

    static {
        // Both timeouts are 5 * 1000 ms, that is 5 seconds.
        ah.a_2 builder = new ah.a_2()
                .a(new LogInterceptor())
                .a(new AppCookieJar())
                .a(5 * 1000, TimeUnit.MILLISECONDS)
                .b(5 * 1000, TimeUnit.MILLISECONDS);
        client = builder.a();

        bodyLogClient = new ah.a_2()
                .a(new BodyLogInterceptor())
                .a();
    }

    public static <T> T createService(Class<T> service) {
        // Built once on first call. Every service created afterwards shares client and its cookie
        // store.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://api.sample-app.example/v2/")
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
