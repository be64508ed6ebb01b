package androidx.activity.result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

/**
 * A view's styled attributes (AppCompat's TintTypedArray), with the TypedArray it wraps.
 */
public final class StyledAttributes {
    private final TintTypedArray attributes;
    /** The wrapped android.content.res.TypedArray. */
    public final Object typedArray;

    private StyledAttributes(TintTypedArray attributes) {
        this.attributes = attributes;
        this.typedArray = attributes.getWrappedTypeArray();
    }

    public static StyledAttributes obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(TintTypedArray.obtainStyledAttributes(context, set, attrs, defStyleAttr, defStyleRes));
    }

    public Drawable getDrawable(int index) {
        return attributes.getDrawable(index);
    }

    public void recycle() {
        attributes.recycle();
    }
}
