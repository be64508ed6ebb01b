/*
 * ViewHolder that inflates the item_file3 layout into the given parent through BaseHolder's
 * constructor.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

//文件浏览列表项ViewHolder（item_file3）
public final class FileGridHolder2 extends BaseHolder {

    public FileGridHolder2(ViewGroup parent) {
        super(R.layout.item_file3,parent);
    }
}
