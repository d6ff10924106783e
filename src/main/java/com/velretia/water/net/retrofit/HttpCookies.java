package com.velretia.water.net.retrofit;

import a.q;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Both fields are transient, so the stream holds only the values that writeObject writes itself.
 */
public class HttpCookies implements Serializable {
    private final transient q cookies;
    private transient q clientCookies;

    public HttpCookies(q cookies) {
        this.cookies = cookies;
    }

    /**
     * 得到 cookies
     */
    public q getCookies() {
        // Returns the q rebuilt by readObject when there is one, otherwise the one given to the
        // constructor.
        q bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * Writes nine values in a fixed order. readObject must read the same types in the same order,
     * or every later value is misread.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.a());
        out.writeObject(cookies.b());
        out.writeLong(cookies.d());
        out.writeObject(cookies.f());
        out.writeObject(cookies.g());
        out.writeBoolean(cookies.i());
        out.writeBoolean(cookies.h());
        out.writeBoolean(cookies.e());
        out.writeBoolean(cookies.c());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean persistent = in.readBoolean();
        // The ninth value is read only to keep the stream in step. It is not used.
        in.readBoolean();

        q.a_2 builder = new q.a_2();
        builder = builder.a(name);
        builder = builder.b(value);
        builder = builder.a(expiresAt);
        builder = persistent ? builder.d(domain) : builder.c(domain);
        builder = builder.e(path);
        builder = secure ? builder.a() : builder;
        builder = httpOnly ? builder.b() : builder;
        clientCookies = builder.c();
    }
}
