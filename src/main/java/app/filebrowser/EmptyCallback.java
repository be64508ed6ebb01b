/*
 * Declares an implementation of w1.a_2 that adds no members of its own.
 */
package app.filebrowser;

public final class EmptyCallback implements w1.a_2 {
}
