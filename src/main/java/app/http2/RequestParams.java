package app.http2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public final class RequestParams implements Serializable {
    public static final MediaType OCTET_STREAM;
    public final LinkedHashMap params;
    public final LinkedHashMap fileParams;

    static {
        MediaType.parse("text/plain;charset=utf-8");
        MediaType.parse("application/json;charset=utf-8");
        OCTET_STREAM = MediaType.parse("application/octet-stream");
    }

    public RequestParams() {
        this.params = new LinkedHashMap<>();
        this.fileParams = new LinkedHashMap<>();
    }

    /**
     * Each key holds a list of values. A null value is ignored, so it never creates an empty list.
     * Example: put("a","1",false) then put("a","2",false) gives [1, 2]; a later put("a","3",true)
     * leaves [3].
     */
    public final void put(String key, String value, boolean replace) {
        if (value != null) {
            List values = (List) this.params.get(key);
            if (values == null) {
                values = new ArrayList();
                this.params.put(key, values);
            }
            if (replace) {
                values.clear();
            }
            values.add(value);
        }
    }

    /**
     * Joins key=value pairs with "&", all params first and then fileParams. Values print through
     * their own toString, so a list shows as a=[1, 2].
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        Iterator iterator = this.params.entrySet().iterator();

        String param;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // This length check is shared by both loops, so the first file entry also gets "&"
            // when params were written before it.
            if (result.length() > 0) {
                result.append("&");
            }

            param = (String) entry.getKey();
            result.append(param).append("=").append(entry.getValue());
        }

        iterator = this.fileParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (result.length() > 0) {
                result.append("&");
            }

            param = (String) entry.getKey();
            result.append(param).append("=").append(entry.getValue());
        }

        return result.toString();
    }
}
