package app.api;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AppCompat widget ViewInflater creates under this name: AppCompatButton.
 */
public class ThemedButton extends androidx.appcompat.widget.AppCompatButton {
    public ThemedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
