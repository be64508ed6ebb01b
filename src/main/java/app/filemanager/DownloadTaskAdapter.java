/*
 * Fills download-task rows from DownloadTask2 records. Each row shows the task URL and status
 * text, plus an error line that appears only when the task carries a non-empty message.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class DownloadTaskAdapter extends ItemHolder<DownloadTask2, BaseHolder> {

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_wp_down, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, DownloadTask2 data) {
        holder.setText(R.id.v_name, data.url);
        holder.setText(R.id.v_state, data.status);
        TextView error = (TextView) holder.findView(R.id.v_error);
        // message must not be null. An empty message hides the view with GONE, so the row
        // collapses rather than leaving a blank gap. Both branches set visibility because holders
        // are reused.
        if (data.message.isEmpty()) {
            error.setVisibility(View.GONE);
        } else {
            error.setVisibility(View.VISIBLE);
            error.setText(data.message);
        }
    }
}
