package f6;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Kotlin's empty map under the name the schema check uses.
 */
public final class n_2 {
    public static final Map i = MapsKt.emptyMap();

    private n_2() {
    }
}
