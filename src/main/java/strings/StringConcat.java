package strings;

/**
 * Finishes a string started in a StringBuilder.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** builder's text followed by a and b. */
    public static String build(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
