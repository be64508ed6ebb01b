package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Text rows of an AppDialog list, one per item, in the given row layout.
 */
public final class ChoiceItemAdapter extends ArrayAdapter<CharSequence> {
    public ChoiceItemAdapter(Context context, int layout) {
        super(context, layout, android.R.id.text1);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
