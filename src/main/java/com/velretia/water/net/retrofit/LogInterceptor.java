package com.velretia.water.net.retrofit;

import a.ae;
import a.am;
import a.ao;
import a.as;
import a.au;
import a.x;

import android.text.TextUtils;
import android.util.Log;

import com.velretia.water.MyApplication;

import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements ae {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public as a(ae.a_2 chain) {
        am request = chain.a();

        as response;

        try {
            response = chain.a(request);
        } catch (Exception e) {
            throw e;
        }
        int code = response.b();
        au responseBody = response.g();
        // A non-empty Set-Cookie value replaces MyApplication.cookie. An empty or missing one
        // leaves it unchanged.
        String cookies = response.a("Set-Cookie");
        if (!TextUtils.isEmpty(cookies)) {
            MyApplication.cookie = cookies;
        }
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE buffers the whole body. Logging a clone of the buffer leaves
        // the body unread for whoever consumes the response.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF_8;

        ao body = request.d();
        StringBuilder params = new StringBuilder();
        String param = "";
        if (body == null){
            param = "requ null";
        }else {
            // Only bodies of type x have their pairs listed. Any other non-null body logs empty
            // params.
            if (body instanceof x){
                int size = ((x) body).a();
                for (int i = 0;i < size;i++){
                    params.append(((x) body).b(i) + ":" + ((x) body).d(i) +"--");
                }
            }
            param = params.toString();
        }

            Log.i("httpwater", "request url = " + request.a().toString() +
                    "code =" + code +
                    "  params = " + param +
                "  body = " + buffer.clone().readString(charset));

        return response;
    }
}
