/*
 * Row holder whose only behavior is inflating item_clean2 through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

/**
 * ViewHolder — 清理项
 */
public final class CleanItemHolder extends BaseHolder {

    public CleanItemHolder(ViewGroup parent) {
        super(R.layout.item_clean2, parent);
    }
}
