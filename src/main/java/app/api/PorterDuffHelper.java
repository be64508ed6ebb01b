package app.api;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Reads the android:tintMode / backgroundTintMode attribute value.
 */
public final class PorterDuffHelper {
    private PorterDuffHelper() {
    }

    /** 3 src_over, 5 src_in, 9 src_atop, 14 multiply, 15 screen, 16 add; else defaultMode. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
