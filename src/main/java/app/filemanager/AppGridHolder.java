/*
 * Row holder whose only behavior is inflating item_app4 through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

/**
 * ViewHolder — 应用项 (item_app4)
 */
public final class AppGridHolder extends BaseHolder {

    public AppGridHolder(ViewGroup parent) {
        super(R.layout.item_app4, parent);
    }
}
