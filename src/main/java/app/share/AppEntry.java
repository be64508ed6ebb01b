package app.share;

/**
 * The app whose icon a row loads (ShareTask kind 4).
 */
public final class AppEntry {
}
