/*
 * Binds ResolvedItem entries into item_launcher rows, with the icon and label taken from the
 * entry's info and a tick image on selected rows.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class LauncherAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder holder = (BaseHolder) viewHolder;
        ResolvedItem file = (ResolvedItem) obj;

        // Icon and label are loaded through PackageManager on every bind, on the thread that binds
        // the row.
        holder.setImageDrawable(file.info.loadIcon(App.instance.getPackageManager()), R.id.v_ico);
        holder.setText(R.id.v_name, file.info.loadLabel(App.instance.getPackageManager()));

        ImageView mImageView = (ImageView) holder.getView(R.id.v_selected);

        // The image is cleared for unselected rows so a recycled holder does not keep a tick.
        if (file.selected) {
            mImageView.setImageResource(R.drawable.tick0);
        } else {
            mImageView.setImageDrawable(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_launcher, viewGroup);
    }
}
