package app.adapter;

import android.view.View;

/** Long click on a row of an ItemHolder; true consumes the long click. */
public interface ItemLongClickListener {
    boolean onItemLongClick(ItemHolder adapter, View view, int position);
}
