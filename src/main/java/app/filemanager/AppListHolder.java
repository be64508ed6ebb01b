/*
 * Row holder whose only behavior is inflating item_app through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

/**
 * ViewHolder — 应用列表项
 */
public final class AppListHolder extends BaseHolder {

    public AppListHolder(ViewGroup parent) {
        super(R.layout.item_app, parent);
    }
}
