package app.res;

/**
 * Styleable attribute sets the app reads.
 */
public final class Styleables {
    /** android:background, backgroundTint, backgroundTintMode (AppCompat's ViewBackgroundHelper). */
    public static final int[] VIEW_BACKGROUND = androidx.appcompat.R.styleable.ViewBackgroundHelper;

    private Styleables() {
    }
}
