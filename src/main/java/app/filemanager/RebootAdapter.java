/*
 * Binds one RebootOption into the item_reboot layout, showing its title and detail text and
 * choosing an icon from the title.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class RebootAdapter   extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder component, int index, Object item) {
        BaseHolder holder = (BaseHolder) component;
        RebootOption state = (RebootOption) item;
        holder.setText(R.id.v_name, state.title);
        holder.setText(R.id.v_text, state.detail);
        // Only a title containing "关机" gets tp_gj; every other option, whatever its wording, gets
        // tp_cq.
        if (state.title.contains("关机")) {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_gj);
        } else {
            holder.setImageRes( R.id.v_ico,R.drawable.tp_cq);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context component, ViewGroup factory, int value) {
        return new BaseHolder(R.layout.item_reboot, factory);
    }
}
