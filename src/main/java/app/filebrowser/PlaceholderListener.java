/*
 * Declares an implementation of w1.b_2 that adds no members of its own.
 */
package app.filebrowser;

public final class PlaceholderListener implements w1.b_2 {
}
