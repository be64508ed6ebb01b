package app.util;

/**
 * The type of the one shared object (Formats.instance); every member is Formats'.
 */
public final class UtilHolder extends AppState {
    UtilHolder() {
    }
}
