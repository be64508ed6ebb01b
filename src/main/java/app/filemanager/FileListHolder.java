/*
 * Row holder that inflates item_file4 under the given parent through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

public final class FileListHolder extends BaseHolder {

    public FileListHolder(ViewGroup parent) {
        super(R.layout.item_file4, parent);
    }

}
