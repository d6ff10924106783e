/*
 * Connects OkHttp's cookie handling to the shared PersistentCookieStore in RetrofitClient. Each
 * cookie from a response is saved under the URL's host, and each request gets back every cookie
 * stored for that host, with the count logged.
 */
package com.velretia.water.net.retrofit;

import okhttp3.HttpUrl;
import okhttp3.Cookie;
import okhttp3.CookieJar;

import android.util.Log;

import java.util.List;

final class AppCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty cookie list is skipped, so nothing is written to preferences.
        if (cookies!=null && cookies.size() > 0) {
            for (Cookie item : cookies) {
                RetrofitClient.cookieStore.saveCookies(url, item);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = RetrofitClient.cookieStore.loadCookies(url);
        if (cookies!=null) {
            Log.i("http","loadForRequest cookie = " + cookies.size());
        } else {
            Log.i("http","loadForRequest cookie = null");
        }
        return cookies;
    }
}
