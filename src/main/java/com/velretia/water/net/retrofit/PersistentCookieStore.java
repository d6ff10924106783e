/*
 * Keeps cookies in memory per host and mirrors them into a private SharedPreferences file, so they
 * survive restarts. Preferences hold two kinds of entries: a host maps to a comma-joined list of
 * cookie keys, and each cookie key maps to the cookie serialized through HttpCookies and then
 * URL-encoded. The constructor rebuilds the in-memory map from these entries, saveCookies updates
 * both layers, and loadCookies reads only the memory map.
 */
package com.velretia.water.net.retrofit;

import okhttp3.HttpUrl;
import okhttp3.Cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velretia.water.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersistentCookieStore {
    private final SharedPreferences prefs;
    /**
     * The outer key is the URL host; the inner key is the name@domain key from cookieKey.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> cookieMap;

    public PersistentCookieStore() {
        prefs = MyApplication.getContext().getSharedPreferences("water_Cookies_Prefs", Context.MODE_PRIVATE);
        cookieMap = new ConcurrentHashMap<>();

        Map<String, ?> prefsMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            // Every stored value is cast to String and split on commas. Only tokens that are
            // themselves preference keys holding a decodable cookie are loaded, filed under the
            // entry's key as host.
            String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
            for (String name : cookieNames) {
                String encodeCookie = prefs.getString(name, null);
                if (encodeCookie != null) {
                    Cookie decodedCookie = decodeCookies(encodeCookie);
                    if (decodedCookie != null) {
                        if (!cookieMap.containsKey(entry.getKey()))
                            cookieMap.put(entry.getKey(), new ConcurrentHashMap<String, Cookie>());
                        cookieMap.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }
        }
    }

    public void clearCookies() {
        cookieMap.clear();
        // commit writes synchronously, so the preference file is empty when this returns.
        prefs.edit().clear().commit();
    }

    /**
     * 根据name及domain形成cookie的key
     */
    protected String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * 保存cookie
     */
    public void saveCookies(HttpUrl url, Cookie cookie) {
        String name = cookieKey(cookie);
        cookieMap.putIfAbsent(url.host(), new ConcurrentHashMap<String, Cookie>());
        cookieMap.get(url.host()).put(name, cookie);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        // The host entry is rewritten with the full current key list each time, and apply saves in
        // the background.
        prefsWriter.putString(url.host(), TextUtils.join(",", cookieMap.get(url.host()).keySet()));
        prefsWriter.putString(name, encodeCookies(new HttpCookies(cookie)));
        prefsWriter.apply();
    }

    /**
     * 得到该host的全部cookie
     */
    public List<Cookie> loadCookies(HttpUrl url) {
        // Returns a fresh list with every stored cookie for that exact host, or an empty list when
        // the host is unknown. Expiry and path are not checked here.
        ArrayList<Cookie> ret = new ArrayList<Cookie>();
        String host = url.host();
        if (cookieMap.containsKey(host)) {
            ret.addAll(cookieMap.get(host).values());
        }
        return ret;
    }

    public List<Cookie> loadCookies(String url) {
        ArrayList<Cookie> ret = new ArrayList<Cookie>();
        // The string is used as the host key as given, so it must match the form of url.host().
        String host = url;
        if (cookieMap.containsKey(host)) {
            ret.addAll(cookieMap.get(host).values());
        }
        return ret;
    }

    /**
     * cookies 序列化成 string
     *
     * @param cookies 要序列化的cookie
     * @return 序列化之后的string
     */
    protected String encodeCookies(HttpCookies cookies) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String cookieString = null;
        try {
            ObjectOutputStream outputStream = null;
            try {
                outputStream = new ObjectOutputStream(os);
                outputStream.writeObject(cookies);
                // ISO-8859-1 maps each byte to one char, so the bytes survive the round trip. URL
                // encoding then turns the text into printable characters with no commas.
                cookieString = os.toString("ISO-8859-1");
                cookieString = URLEncoder.encode(cookieString, "UTF-8");
                outputStream.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } finally {
        }
        // Null when serialization fails.
        return cookieString;
    }

    /**
     * 将字符串反序列化成cookies
     *
     * @param cookieString cookies string
     * @return cookie object
     */
    protected Cookie decodeCookies(String cookieString) {
        Cookie cookie = null;
        try {
            cookieString = URLDecoder.decode(cookieString, "UTF-8");
            ByteArrayInputStream is = new ByteArrayInputStream(cookieString.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(is);
            // Reverses encodeCookies. Any failure is printed and yields null, which the
            // constructor skips.
            cookie = ((HttpCookies) objectInputStream.readObject()).getCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }
}
