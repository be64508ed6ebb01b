package app.util;

import java.util.List;

/**
 * collection.ListUtils under the name this package's callers import: element at index, or null
 * when the index is outside the list.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> T getItem(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T get(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T getOrNull(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T elementAt(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T getAt(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T itemAt(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }

    public static <T> T safeGet(int index, List<?> list) {
        return collection.ListUtils.getOrNull(index, list);
    }
}
