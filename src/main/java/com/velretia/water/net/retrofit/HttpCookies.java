/*
 * Makes an OkHttp Cookie storable with Java serialization: both Cookie fields are transient, and
 * the custom writeObject and readObject write the cookie's attributes one by one and build a new
 * Cookie from them. A deserialized instance has a null constructor field, so getCookies hands back
 * the rebuilt copy instead. PersistentCookieStore relies on this to turn cookies into preference
 * strings and back.
 */
package com.velretia.water.net.retrofit;

import okhttp3.Cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HttpCookies implements Serializable {
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public HttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * 得到 cookies
     */
    public Cookie getCookies() {
        // Returns the Cookie rebuilt by readObject when there is one, otherwise the one given to the
        // constructor.
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * Writes nine values in a fixed order, and readObject must read them in exactly the same
     * order. The wrapped cookie must be non-null here.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // The persistent flag is read only to keep the stream position in step; it is not passed
        // to the builder.
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain, so it keeps matching only its exact
        // host rather than subdomains too.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
