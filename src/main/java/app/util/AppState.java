package app.util;

/**
 * A name of the shared object's type (see Formats); UtilHolder extends it.
 */
public class AppState extends Formats {
    AppState() {
    }
}
