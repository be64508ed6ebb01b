package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached responses by key, kept while the app runs.
 */
public final class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();
    private final ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public void replace(String key, CacheEntry entry) {
        if (key != null) {
            entries.put(key, entry);
        }
    }

    public void remove(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }
}
