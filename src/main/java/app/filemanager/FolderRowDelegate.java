/*
 * Delegate that shows AppInfo items in AppBannerHolder views, binding each through
 * FileAdapter.bindAppItem with the host adapter and the item's position.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class FolderRowDelegate implements ItemDelegate {
    public final FileAdapter host;
    public FolderRowDelegate(FileAdapter host) {
        this.host = host;
    }

    @Override
    public final boolean isFullSpan() {
        return true;
    }

    @Override
    public final void onViewAttached(RecyclerView.ViewHolder viewHolder) {
        // Only the attach callback does work, through AdapterHelper; the recycle, failed-recycle
        // and detach hooks are left empty.
        AdapterHelper.onViewAttached(viewHolder);
    }

    @Override
    public final void onRecycleFailed(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onViewDetached(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onBind(RecyclerView.ViewHolder viewHolder, int i, Object obj) {
        // A holder or item of another type makes these casts throw, so this delegate must only
        // receive holders it created and AppInfo items.
        AppBannerHolder appBannerHolder = (AppBannerHolder) viewHolder;
        AppInfo wrapper = (AppInfo) obj;
        FileAdapter.bindAppItem(host, appBannerHolder, i, wrapper);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new AppBannerHolder(viewGroup);
    }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder viewHolder, int i, Object obj, List list) {
        AdapterHelper.onBindPayloads(this, viewHolder, i, obj, list);
    }
}
