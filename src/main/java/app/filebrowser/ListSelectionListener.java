/*
 * Tracks which file row of a FileManagerFragment has focus. Selection stores the position in
 * selectedIndex, zooms the row to 1.05 and shows the entry's path in filePathText.
 * onItemPreSelected undoes all three, with -1 meaning no row, and both skip null views.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;
import collection.ListUtils;
import app.filemanager.FileEntry;

public final class ListSelectionListener implements TvRecyclerView.OnItemListener {

    public final FileManagerFragment owner;

    public ListSelectionListener(FileManagerFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) {
            FileManagerFragment fragment = this.owner;
            fragment.selectedIndex = -1;
            AdapterHelper.animateScale(itemView, 1.0F, 1.0F, 150L);
            fragment.filePathText.setText("");
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) {
            FileManagerFragment fragment = this.owner;
            fragment.selectedIndex = position;
            AdapterHelper.animateScale(itemView, 1.05F, 1.05F, 150L);
            // The path comes from fileAdapter.data at the same position, so the adapter data and
            // the list positions must match.
            String filePath = ((FileEntry) ListUtils.getItem(position, fragment.fileAdapter.data)).path;
            fragment.filePathText.setText(filePath);
        }
    }

    @Override
    public final void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {
        // no-op
    }
}
