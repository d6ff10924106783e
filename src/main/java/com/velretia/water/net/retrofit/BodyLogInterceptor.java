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
        // string() reads the whole body, so the response goes on with a copy of what was read.
        String content = body.string();
        Log.i("body","" + content);
        return response.newBuilder().body(ResponseBody.create(body.contentType(), content)).build();
    }
}
