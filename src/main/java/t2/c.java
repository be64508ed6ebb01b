package t2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * The oval ripple background that FtpFileUtils gives a text field's icon button on API 21/22.
 */
public final class c {
    private c() {
    }

    /** An oval ripple in the theme's colorControlHighlight, inset by padding pixels. */
    public static Drawable a(Context context, int padding) {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setShape(GradientDrawable.OVAL);
        InsetDrawable insetMask = new InsetDrawable(mask, padding, padding, padding, padding);
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlHighlight});
        ColorStateList color = attrs.getColorStateList(0);
        attrs.recycle();
        if (color == null) {
            color = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        return new RippleDrawable(color, null, insetMask);
    }
}
