package f6;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's Iterable.toList under the name the schema check uses.
 */
public final class e_2 {
    private e_2() {
    }

    public static List P(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
