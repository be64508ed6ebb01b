package v3;

import javax.net.ssl.HostnameVerifier;

/**
 * Holds the host name check used with CustomSslSocketFactory: every name is accepted.
 */
public final class SslUtils {
    public static final HostnameVerifier hostnameVerifier = (hostname, session) -> true;

    private SslUtils() {
    }
}
