package app.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The plain view ViewInflater creates for a bare "View" tag.
 */
public class ThemedView extends View {
    public ThemedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
