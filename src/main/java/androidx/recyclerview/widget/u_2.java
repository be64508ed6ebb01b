package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The list divider the dialogs and StartActivity draw between rows: RecyclerView's
 * DividerItemDecoration for a vertical list, with d() as setDrawable.
 */
public class u_2 extends DividerItemDecoration {
    public u_2(Context context) {
        super(context, VERTICAL);
    }

    public void d(Drawable drawable) {
        setDrawable(drawable);
    }
}
