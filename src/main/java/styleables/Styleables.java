package styleables;

/**
 * Attribute sets read by the dialog code, taken from AppCompat's generated R.
 */
public final class Styleables {
    /** AppCompat's AlertDialog attributes: layout, button icon size, list layouts, showTitle. */
    public static final int[] ALERT_DIALOG = androidx.appcompat.R.styleable.AlertDialog;

    private Styleables() {
    }
}
