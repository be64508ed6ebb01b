package app.adapter;

import android.view.View;

/** Click on a row of an ItemHolder; position is the holder's adapter position. */
public interface ItemClickListener {
    void onItemClick(ItemHolder adapter, View view, int position);
}
