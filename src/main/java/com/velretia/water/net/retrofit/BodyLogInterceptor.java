package com.velretia.water.net.retrofit;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.util.Log;

import java.io.IOException;

final class BodyLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // string() reads the whole body, so it cannot be read again.
        Log.i("body","" + body.string());
        return null;
    }
}
