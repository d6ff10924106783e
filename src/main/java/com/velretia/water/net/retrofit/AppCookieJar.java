package com.velretia.water.net.retrofit;

import a.ac;
import a.q;
import a.s;

import android.util.Log;

import java.util.List;

final class AppCookieJar implements s {

    @Override
    public void a(ac url, List<q> cookies) {
        // A null or empty list saves nothing. Otherwise each cookie is stored separately.
        if (cookies!=null && cookies.size() > 0) {
            for (q item : cookies) {
                RetrofitClient.cookieStore.saveCookies(url, item);
            }
        }
    }

    @Override
    public List<q> a(ac url) {
        List<q> cookies = RetrofitClient.cookieStore.loadCookies(url);
        if (cookies!=null) {
            Log.i("http","loadForRequest cookie = " + cookies.size());
        } else {
            Log.i("http","loadForRequest cookie = null");
        }
        return cookies;
    }
}
