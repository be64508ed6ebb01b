/*
 * Binds remote-account rows in a list: each row takes a RemoteAccount's name as its text and picks
 * an icon from the account's type code, so a new type code needs its own branch here or it gets
 * the folder icon.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * 远程账号列表适配器
 */
public final class AccountAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_wp_path, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        RemoteAccount item = (RemoteAccount) data;

        h.setText(R.id.v_name, item.name);

          // Type 0 is the code the no-argument RemoteAccount constructor gives its add entry;
          // codes 4 and 5 share one icon, and any code outside 0 to 7 gets folder1.
          if (item.type == 0) {
            h.setImageResource(R.id.v_ico, R.drawable.add1);
        } else if (item.type == 1) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_lzy);
        } else if (item.type == 2) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_123);
        } else if (item.type == 3) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_smb1);
        } else if (item.type == 4 || item.type == 5) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_ftp1);
        } else if (item.type == 6) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_sftp1);
        } else if (item.type == 7) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_web1);
        } else {
            h.setImageResource(R.id.v_ico, R.drawable.folder1);
        }
    }
}
