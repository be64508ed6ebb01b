package collection;

import java.util.List;

/**
 * Safe list access: the item at index, or null when list is null or index is out of range.
 * getItem is the name; get, getOrNull, elementAt, getAt, itemAt and safeGet are the same call
 * under the other names the code uses.
 */
public class ListUtils {

    protected ListUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getItem(int index, List<?> list) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return (T) list.get(index);
    }

    public static <T> T get(int index, List<?> list) {
        return getItem(index, list);
    }

    public static <T> T getOrNull(int index, List<?> list) {
        return getItem(index, list);
    }

    public static <T> T elementAt(int index, List<?> list) {
        return getItem(index, list);
    }

    public static <T> T getAt(int index, List<?> list) {
        return getItem(index, list);
    }

    public static <T> T itemAt(int index, List<?> list) {
        return getItem(index, list);
    }

    public static <T> T safeGet(int index, List<?> list) {
        return getItem(index, list);
    }

    /**
     * The index of the last item, -1 for an empty list.
     */
    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }
}
