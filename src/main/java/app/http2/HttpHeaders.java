package app.http2;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpHeaders implements Serializable {
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public static String defaultCharset;
    public static String defaultLanguage;
    public final LinkedHashMap headersMap;

    public HttpHeaders() {
        headersMap = new LinkedHashMap<>();
    }

    /**
     * Parses an HTTP date in GMT into epoch milliseconds. Null or empty input gives 0, and a
     * ParseException is thrown as is, not wrapped.
     */
    public static long parseDate(String dateStr) {
        try {
            if (TextUtils.isEmpty(dateStr)) return 0;
            // Locale.US makes day and month names parse as English whatever the device locale is.
            DateFormat df = new SimpleDateFormat("EEE, dd MMM y HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(GMT_ZONE);
            return df.parse(dateStr).getTime();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * A null key or value is dropped silently. A repeated key overwrites the value but keeps the
     * key's first insertion position.
     */
    public final void addHeader(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public String toString() {
        return "HttpHeaders{headersMap=" + headersMap + '}';
    }

    // 不经包装地抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The same as addHeader. */
    public final void put(String key, String value) {
        addHeader(key, value);
    }
}
