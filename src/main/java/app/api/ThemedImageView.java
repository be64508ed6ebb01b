package app.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AppCompat widget ViewInflater creates under this name: AppCompatImageView.
 */
public class ThemedImageView extends androidx.appcompat.widget.AppCompatImageView {
    public ThemedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
