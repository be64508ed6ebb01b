package app.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AppCompat widget ViewInflater creates under this name: AppCompatCheckBox.
 */
public class ThemedCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
