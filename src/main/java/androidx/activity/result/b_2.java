package androidx.activity.result;

/**
 * String concatenation helpers: a(3, "U盘") is "U盘3", b("sh ", path) is "sh " + path, and
 * c(x, y, z) is a StringBuilder holding x + y + z for more appends.
 */
public final class b_2 {
    private b_2() {
    }

    public static String a(int value, String prefix) {
        return prefix + value;
    }

    public static String b(String first, String second) {
        return first + second;
    }

    public static StringBuilder c(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
