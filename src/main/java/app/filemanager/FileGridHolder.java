/*
 * Row holder that inflates item_file5 under the given parent through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

public final class FileGridHolder extends BaseHolder {

    public FileGridHolder(ViewGroup v) {
        super(R.layout.item_file5, v);
    }
}
