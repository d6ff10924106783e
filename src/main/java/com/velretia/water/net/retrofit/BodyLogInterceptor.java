package com.velretia.water.net.retrofit;

import a.ae;
import a.as;
import a.au;

import android.util.Log;

final class BodyLogInterceptor implements ae {

    @Override
    public as a(ae.a_2 chain) {
        as response = chain.a(chain.a());
        au body = response.g();
        // string() reads the whole body, so it cannot be read again.
        Log.i("body","" + body.string());
        return null;
    }
}
