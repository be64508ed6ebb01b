package app.util;

/**
 * Another name under which the code reaches the shared object and helpers of Formats.
 */
public final class AppContext extends Formats {
    private AppContext() {
    }
}
