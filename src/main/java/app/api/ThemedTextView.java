package app.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AppCompat widget ViewInflater creates under this name: AppCompatTextView.
 */
public class ThemedTextView extends androidx.appcompat.widget.AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
