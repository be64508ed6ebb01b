// Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils.HttpUtils, renamed a4.a_2 in this app's build).
// OkGo is served by no registry.
package a4;

import java.util.List;
import java.util.Map;

import app.http2.HttpHeaders;
import okhttp3.HttpUrl;
import okhttp3.Request;

public final class a_2 {
    private a_2() {
    }

    /**
     * The url with each value of params (key to list of values) added to its query, encoded.
     */
    public static String c(String url, Map params) {
        if (params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Object entry : params.entrySet()) {
            for (Object value : (List) ((Map.Entry) entry).getValue()) {
                builder.addQueryParameter((String) ((Map.Entry) entry).getKey(), (String) value);
            }
        }
        return builder.build().toString();
    }

    /**
     * Sets each header on the request builder.
     */
    public static Request.Builder a(Request.Builder builder, HttpHeaders headers) {
        for (Object entry : headers.headersMap.entrySet()) {
            builder.header((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        }
        return builder;
    }

    /**
     * Throws a NullPointerException with the message when object is null.
     */
    public static <T> T b(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
