/*
 * Row holder whose only behavior is inflating item_app3 through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

/**
 * ViewHolder — 应用项 (item_app3)
 */
public final class AppCompactHolder extends BaseHolder {

    public AppCompactHolder(ViewGroup parent) {
        super(R.layout.item_app3, parent);
    }
}
