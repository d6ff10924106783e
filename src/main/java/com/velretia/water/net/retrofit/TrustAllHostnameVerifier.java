/*
 * Accepts every hostname: verify returns true whatever name and session it is given.
 */
package com.velretia.water.net.retrofit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return true;
    }
}
