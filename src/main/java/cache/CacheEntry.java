package cache;

import app.http2.HttpHeaders;

/**
 * A cached response: its key, the converted body, when it expires and the headers it came with.
 */
public final class CacheEntry {
    public String key;
    public Object data;
    public long expireTime;
    public HttpHeaders responseHeaders;
}
