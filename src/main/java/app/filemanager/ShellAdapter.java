/*
 * Binds FileItem menu entries into item_shell rows. Each row shows its title and an icon chosen by
 * the first keyword found in that title, checked in a fixed order.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class ShellAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder holder = (BaseHolder) viewHolder;
        FileItem file = (FileItem) obj;
        holder.setText(R.id.v_name, file.title);
        String str = file.title;
        // The order matters: a title containing both "Linux" and "adb" gets the Linux icon.
        if (str.contains("Linux")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_wz23);
        } else if (str.contains("adb")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_shell);
        } else if (str.contains("扫码")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_sm1);
        } else if (str.contains("历史")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_ls1);
        } else if (str.contains("激活")) {
            holder.setImageResource(R.id.v_ico, R.drawable.suo3);
        } else if (str.contains("返回")) {
            holder.setImageResource(R.id.v_ico, R.drawable.return1);
        } else if (str.contains("推送")) {
            // A title matching no keyword leaves v_ico as the layout or a previously bound row
            // left it, because no image is set.
            holder.setImageResource(R.id.v_ico, R.drawable.share3);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_shell, viewGroup);
    }
}
