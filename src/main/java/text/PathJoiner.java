package text;

/**
 * Starts a StringBuilder with the given parts in order, for example join("/a", "/") gives a
 * builder holding "/a/" for the caller to append to. begin, beginWith, builder, builderFrom,
 * builderJoin, builderWith and of are the same call under the other names the code uses.
 */
public final class PathJoiner {

    private PathJoiner() {
    }

    public static StringBuilder join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder begin(Object... parts) {
        return join(parts);
    }

    public static StringBuilder beginWith(Object... parts) {
        return join(parts);
    }

    public static StringBuilder builder(Object... parts) {
        return join(parts);
    }

    public static StringBuilder builderFrom(Object... parts) {
        return join(parts);
    }

    public static StringBuilder builderJoin(Object... parts) {
        return join(parts);
    }

    public static StringBuilder builderWith(Object... parts) {
        return join(parts);
    }

    public static StringBuilder of(Object... parts) {
        return join(parts);
    }
}
