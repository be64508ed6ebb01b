package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * View helpers for styled attributes and backgrounds.
 */
public final class ViewSupport {
    /** Per-view state kept by weak reference. */
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewSupport() {
    }

    /** Records where the view's attributes came from, for the layout inspector (API 29+). */
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr) {
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, typedArray, defStyleAttr, 0);
    }

    public static void setBackground(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }
}
