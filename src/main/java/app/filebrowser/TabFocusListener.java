package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.filemanager.FileItem;
import collection.ListUtils;

/**
 * Shows the panel that belongs to the tab gaining selection and hides the one belonging to the tab
 * losing it. Titles are compared exactly.
 */
public final class TabFocusListener implements TvRecyclerView.OnItemListener {
    public final DownloadFragment owner;

    public TabFocusListener(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        // Runs for the tab that is losing selection.
        if (view != null) {
            String text_string = ((FileItem) ListUtils.getOrNull(i, owner.functionAdapter.items)).title;
            if (text_string.equals("扫码")) owner.qrLayout.setVisibility(View.GONE);
            else if (text_string.equals("说明") || text_string.equals("推送"))
                owner.helpText.setVisibility(View.GONE);
            else if (text_string.equals("历史")) {
            }

        }
    }

    @Override
    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            String text_string = ((FileItem) ListUtils.getOrNull(i, owner.functionAdapter.items)).title;
            if (text_string.equals("扫码")) owner.qrLayout.setVisibility(View.VISIBLE);
            else if (text_string.equals("说明") || text_string.equals("推送"))
                owner.helpText.setVisibility(View.VISIBLE);
            else if (text_string.equals("历史") && owner.historyAdapter.itemCount() > 0) {
                owner.historyList.setVisibility(View.VISIBLE);
            }
            // Position 2 is the only index that keeps the history list visible. Selecting any
            // other tab hides it.
            if (i != 2 && owner.historyList.getVisibility() == View.VISIBLE) {
                owner.historyList.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
    }
}
