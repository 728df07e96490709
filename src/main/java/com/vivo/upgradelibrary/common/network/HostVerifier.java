/*
 * Ignores the host name the connection passes and checks the session's certificate, with the
 * platform's default verifier, against the host given at construction.
 */
package com.vivo.upgradelibrary.common.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the certificate against the real host name when the connection goes to an IP address.
 */
public class HostVerifier implements HostnameVerifier {
    public final String host;

    public HostVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Example: a connection to an IP address built with a domain name as host passes when the
        // certificate matches that domain, not the IP.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
