package app.api;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies background tints to drawables, as AppCompat does for its views.
 */
public final class DrawableTintManager {
    private static final DrawableTintManager INSTANCE = new DrawableTintManager();

    /** The built-in tints of drawable resources. */
    public final ResourceTints resourceManager = new ResourceTints();

    public static DrawableTintManager get() {
        return INSTANCE;
    }

    /**
     * Tints drawable with the list's colour for state, in the given mode (SRC_IN when none was
     * set); with neither set the colour filter is cleared.
     */
    public static void tintDrawable(Drawable drawable, TintState tint, int[] state) {
        ColorStateList list = tint.hasTintList ? tint.tintList : null;
        PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        if ((tint.hasTintList || tint.hasTintMode) && list != null && mode != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }

    /** Built-in tints exist only for AppCompat's own drawables, so the app's resources have none. */
    public static final class ResourceTints {
        public ColorStateList getTintList(Context context, int resId) {
            return null;
        }
    }
}
