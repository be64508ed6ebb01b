package f6;

/**
 * collection.ListUtils under the name this package's callers import.
 */
public final class ListUtils extends collection.ListUtils {
}
