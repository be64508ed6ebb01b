package app.api;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Kotlin's use-block close (kotlin.io.CloseableKt.closeFinally) under the name the schema check
 * uses: closes the cursor, keeping cause as the thrown error.
 */
public final class v3_2 {
    private v3_2() {
    }

    public static void i(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
