package app.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view that keeps its own background tint (the support tint of views before API 21).
 */
public interface TintableBackground {
    ColorStateList getSupportBackgroundTintList();

    PorterDuff.Mode getSupportBackgroundTintMode();

    void setSupportBackgroundTintMode(PorterDuff.Mode mode);
}
