/*
 * Logs each request and its response for debugging. After the call proceeds, it copies any
 * Set-Cookie header into MyApplication.cookie, lists form parameters, and logs the URL, status
 * code, parameters and body text. It then returns the response unchanged.
 */
package com.velretia.water.net.retrofit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;

import android.text.TextUtils;
import android.util.Log;

import com.velretia.water.MyApplication;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response response;

        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        int code = response.code();
        ResponseBody responseBody = response.body();
        // header returns only the last Set-Cookie value when several are sent. An empty or missing
        // header leaves the stored value alone.
        String cookies = response.header("Set-Cookie");
        if (!TextUtils.isEmpty(cookies)) {
            MyApplication.cookie = cookies;
        }
        BufferedSource source = responseBody.source();
        // Buffers the whole body. The log reads a clone of the buffer, so the body stays unread
        // for Retrofit's converter.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // The body is always decoded as UTF-8, whatever the response's content type says.
        Charset charset = UTF_8;

        RequestBody body = request.body();
        StringBuilder params = new StringBuilder();
        String param = "";
        if (body == null){
            param = "requ null";
        }else {
            // Only bodies of type FormBody have their pairs listed. Any other non-null body logs empty
            // params.
            if (body instanceof FormBody){
                int size = ((FormBody) body).size();
                for (int i = 0;i < size;i++){
                    // For form fields a=1 and b=2 this builds "a:1--b:2--".
                    params.append(((FormBody) body).name(i) + ":" + ((FormBody) body).value(i) +"--");
                }
            }
            param = params.toString();
        }

            Log.i("httpwater", "request url = " + request.url().toString() +
                    "code =" + code +
                    "  params = " + param +
                "  body = " + buffer.clone().readString(charset));

        return response;
    }
}
