package themes;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context with its own theme: AppCompat's ContextThemeWrapper under the name the dialog panels
 * use.
 */
public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
