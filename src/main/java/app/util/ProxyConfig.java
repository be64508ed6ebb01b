package app.util;

import java.io.IOException;

import app.http.HttpClientHolder;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "alternative route" of the cloud calls: one global route that each call sets before it
 * sends (proxyUrl(n) for route n, null for a direct attempt). While a route is set, every request
 * of the shared client goes to the route's scheme, host and port instead, keeping its path, query,
 * method, headers and body.
 *
 * The routes come from the system properties "app.proxy.route1" and "app.proxy.route2" (either
 * falls back to "app.proxy.route"), e.g. -Dapp.proxy.route=http://127.0.0.1:8080. With no route
 * set, proxyUrl(n) gives NO_ROUTE, which the client treats as direct.
 */
public final class ProxyConfig implements Interceptor {
    // The url proxyUrl(n) gives when no route is set; requests under it go direct.
    public static final String NO_ROUTE = "http://route.invalid/";

    // The one shared setting; the other names are the same object.
    public static final ProxyConfig current = new ProxyConfig();
    public static final ProxyConfig INSTANCE = current;
    public static final ProxyConfig settings = current;
    public static final ProxyConfig instance = current;

    // The client every request runs on: the app's client (HttpClientHolder) with this route.
    public static final OkHttpClient client = new HttpClientHolder().httpClient.newBuilder()
            .addInterceptor(current).build();

    // The route in use, or null to go direct.
    public volatile HttpUrl proxyUrl;

    /**
     * The url of route n (1 or 2), always a valid url.
     */
    public static String proxyUrl(int n) {
        String route = System.getProperty("app.proxy.route" + n);
        if (route == null || route.isEmpty()) {
            route = System.getProperty("app.proxy.route");
        }
        return route == null || route.isEmpty() ? NO_ROUTE : route;
    }

    public static String proxyAddress(int n) {
        return proxyUrl(n);
    }

    public static String getProxyUrl(int n) {
        return proxyUrl(n);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl route = proxyUrl;
        if (route == null || route.host().equals(HttpUrl.get(NO_ROUTE).host())) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(route.scheme()).host(route.host()).port(route.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
