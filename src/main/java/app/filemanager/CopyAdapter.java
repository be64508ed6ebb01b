/*
 * Lists file entries whose destination already exists, for a conflict dialog. Each row shows the
 * path relative to oldPrefix, the size of the matching file under newPrefix as the original size,
 * and the entry's own size as the new size. Its cover and skip buttons get ItemActionListener
 * modes 0 and 1 and left/right key hops. The items list is filled by whoever owns the adapter, and
 * ItemActionListener removes rows as they are resolved.
 */
package app.filemanager;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.dbcheck.CallbackAdapter;

import java.io.File;
import java.util.ArrayList;

public final class CopyAdapter extends RecyclerView.Adapter {
    /**
     * ItemActionListener casts host.target to CopyConflictDialog, so the host has to wrap one.
     */
    public final CallbackAdapter host;
    public final ArrayList<FileEntry> items = new ArrayList<>();
    /**
     * Must be a prefix of every entry path, because the rows cut that many characters from the
     * front: with oldPrefix "/a/", "/a/b.txt" shows "b.txt".
     */
    public final String oldPrefix;
    public final String newPrefix;

    public CopyAdapter(CallbackAdapter dialog, String oldPrefix, String newPrefix) {
        this.host = dialog;
        this.oldPrefix = oldPrefix;
        this.newPrefix = newPrefix;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CopyViewHolder viewHolder = (CopyViewHolder) holder;

        Log.e("删除item", "" + position);
        FileEntry entry = items.get(position);
        TextView textView = viewHolder.itemView.findViewById(R.id.v_name);
        textView.setText(entry.path.substring(oldPrefix.length()));
        TextView textView2 = viewHolder.itemView.findViewById(R.id.v_size);


        // Swaps oldPrefix for newPrefix to find the existing file; File.length() reports 0 when
        // that file is missing.
        File oldFile = new File(newPrefix + entry.path.substring(oldPrefix.length()));

        textView2.setText("原大小：" + oldFile.length() + "     新大小：" + entry.size);
        TextView textView3 = viewHolder.itemView.findViewById(R.id.v_cover);
        textView3.setOnClickListener(new ItemActionListener(this, entry, 0));
        TextView textView4 = viewHolder.itemView.findViewById(R.id.v_skip);
        textView4.setOnClickListener(new ItemActionListener(this, entry, 1));


        // Right on the cover button focuses skip and left on skip focuses cover, so a remote can
        // move across the row.
        textView3.setOnKeyListener(new ArrowKeyListener(textView4, 0));
        textView4.setOnKeyListener(new ArrowKeyListener(textView3, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        CopyViewHolder viewHolder = new CopyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_copy, viewGroup, false));

        return viewHolder;
    }

}
