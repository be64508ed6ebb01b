package app.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Sets a view's background on every API level.
 */
public final class BackgroundCompat {
    private BackgroundCompat() {
    }

    public static void setBackground(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }
}
