/*
 * Binds one action-menu row: the action label string goes into v_name, and a substring test on
 * that label picks the v_ico drawable. onCreateHolder inflates item_wp_menu into a BaseHolder, and
 * onBindHolder casts the holder back to BaseHolder and the item to String, so the list's items
 * must be strings.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class ActionMenuAdapter  extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder component, int index, Object item) {
        // Both casts throw ClassCastException unless the holder came from onCreateHolder and the
        // item is a String; a null label fails at the first contains call.
        BaseHolder holder = (BaseHolder) component;
        String action = (String) item;
        holder.setText(R.id.v_name, action);
        // Tests run in order and the first fragment found wins, so order matters: "解压缩" holds both
        // "解压" and "压缩" and gets tp_open2 from the earlier test. A label with none of the
        // fragments makes no setImageRes call, so the view keeps the icon it already shows.
        if (action.contains("打开")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_open2);
        } else if (action.contains("安装")) {
            holder.setImageRes( R.id.v_ico,R.drawable.open3);
        } else if (action.contains("删除")) {
            holder.setImageRes( R.id.v_ico,R.drawable.delete1);
        } else if (action.contains("剪切")) {
            holder.setImageRes( R.id.v_ico,R.drawable.shear3);
        } else if (action.contains("解压")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_open2);
        } else if (action.contains("压缩")) {
            holder.setImageRes( R.id.v_ico,R.drawable.rar);
        } else if (action.contains("改名")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_rename1);
        } else if (action.contains("描述")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_rename3);
        } else if (action.contains("返回")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_fh1);
        } else if (action.contains("分享")) {

            holder.setImageRes( R.id.v_ico,R.drawable.share1);
        } else if (action.contains("移动")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_move2);
        } else if (action.contains("下载")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_download2);
        } else if (action.contains("上传")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_upload1);
        } else if (action.contains("复制")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_copy1);
        } else if (action.contains("播放")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_bf6);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context com, ViewGroup viewGroup, int value) {
        // The int argument is not read; every row uses the same item_wp_menu layout.
        return new BaseHolder(R.layout.item_wp_menu, viewGroup);
    }
}
