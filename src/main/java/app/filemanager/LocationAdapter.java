/*
 * Shows numbered position slots, using the square or the rectangular item layout chosen at
 * construction. The slot at currentPosition reads "当前" and every other slot shows its 1-based
 * number.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class LocationAdapter extends ItemHolder {
    public final boolean square;
    public final int currentPosition;

    public LocationAdapter(int currentPosition, boolean square) {
        this.square = square;
        this.currentPosition = currentPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        int layout = square ? R.layout.item_app_location_square : R.layout.item_app_location_rectangle;
        return new BaseHolder(layout, viewGroup);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder viewHolder = (BaseHolder) holder;

        String icoPath = (String) item;

        if (currentPosition == position) {
            viewHolder.setText(R.id.v_text, "当前");
        } else {
            // Numbers are 1-based: position 0 shows "1".
            viewHolder.setText(R.id.v_text, String.valueOf(position + 1));
        }
    }
}
