/*
 * Plain RecyclerView holder for CopyAdapter's item_copy rows; holds no state.
 */
package app.filemanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CopyViewHolder extends RecyclerView.ViewHolder {
    public CopyViewHolder(View view) {
        super(view);
    }
}
