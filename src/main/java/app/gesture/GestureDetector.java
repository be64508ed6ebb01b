package app.gesture;

/**
 * Tap detector fed by TouchListener: on every release onTap() runs, with doubleTap true when the
 * previous release was at most 300 ms earlier.
 */
public abstract class GestureDetector {

    /** Time of the last release, in System.currentTimeMillis() terms. */
    public long lastTapTime;

    public boolean doubleTap;

    public abstract void onTap();
}
