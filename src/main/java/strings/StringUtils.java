package strings;

/**
 * String concatenation leftovers of the app's compiled Kotlin code.
 */
public abstract class StringUtils {
    /**
     * Joins the three parts in order, for example ("a", "b", "c") gives "abc".
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
