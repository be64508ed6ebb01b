/*
 * Binds FileItem rows into item_immersivemode rows, showing the title in v_name and marking
 * checked items through the row's activated state.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class ImmersiveModeAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        BaseHolder holder = (BaseHolder) viewHolder;
        FileItem file = (FileItem) item;
        // Activated is set on every bind, both true and false, so a recycled row does not keep the
        // previous item's mark.
        holder.itemView.setActivated(file.checked);
        ((TextView) holder.getView(R.id.v_name)).setText(file.title);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_immersivemode, viewGroup);
    }
}
