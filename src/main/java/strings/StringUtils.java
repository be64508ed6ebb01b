package strings;

import java.security.MessageDigest;

import io.reactivex.ObservableEmitter;

/**
 * String concatenation leftovers of the app's compiled Kotlin code, and the small text helpers the
 * code calls under several class names (TextUtil, Texts, StringConcat, StringBuilders).
 */
public abstract class StringUtils {
    /**
     * Joins the three parts in order, for example ("a", "b", "c") gives "abc".
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends the two parts to builder and gives the whole text.
     */
    public static String concat(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static String append(String first, String second) {
        return first + second;
    }

    public static String appendLong(String first, long value) {
        return first + value;
    }

    public static String appendAll(StringBuilder builder, String second, String third) {
        return concat(builder, second, third);
    }

    public static String appendAndBuild(StringBuilder builder, String second, String third) {
        return concat(builder, second, third);
    }

    public static String build(StringBuilder builder, String second, String third) {
        return concat(builder, second, third);
    }

    public static String joinParts(StringBuilder builder, String second, String third) {
        return concat(builder, second, third);
    }

    public static String joinStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String wrap(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinInt(StringBuilder builder, int value, String third) {
        return builder.append(value).append(third).toString();
    }

    /**
     * A builder that starts with the given parts.
     */
    public static StringBuilder of(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * The error's message appended to builder (its prefix), for example ("失败：", e) gives
     * "失败：" + e.getMessage().
     */
    public static String appendMessage(Throwable error, StringBuilder builder) {
        return builder.append(error.getMessage()).toString();
    }

    public static String describe(Throwable error, StringBuilder builder) {
        return appendMessage(error, builder);
    }

    public static String describeError(Throwable error, StringBuilder builder) {
        return appendMessage(error, builder);
    }

    /**
     * Ends a task with message as its error.
     */
    public static void reportError(String message, ObservableEmitter<?> emitter) {
        emitter.onError(new Exception(message));
    }

    public static void postError(String message, ObservableEmitter<?> emitter) {
        reportError(message, emitter);
    }

    public static void reportResult(String message, ObservableEmitter<?> emitter) {
        reportError(message, emitter);
    }

    public static void failWith(String message, ObservableEmitter<?> emitter) {
        reportError(message, emitter);
    }

    public static void notifyError(String message, ObservableEmitter<?> emitter) {
        reportError(message, emitter);
    }

    /**
     * The listener as it is (a leftover cast of the compiled code).
     */
    public static Object castListener(Object listener) {
        return listener;
    }

    /**
     * The text between the first start and the next end after it, "" when either is missing;
     * with inclusive set, start and end are kept.
     */
    public static String between(String text, String start, String end, boolean inclusive) {
        if (text == null) {
            return "";
        }
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        int begin = from + start.length();
        int to = text.indexOf(end, begin);
        if (to < 0) {
            return "";
        }
        return inclusive ? text.substring(from, to + end.length()) : text.substring(begin, to);
    }

    /**
     * The MD5 digest of text as 32 lower-case hex digits.
     */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
