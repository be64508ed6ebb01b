/*
 * Binds InfoItem rows into item_info, with the name followed by a full-width colon in v_info_name
 * and the value in v_info_text.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class InfoAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder holder = (BaseHolder) viewHolder;
        InfoItem file = (InfoItem) obj;
        holder.setText(R.id.v_info_name, file.name + "：");
        holder.setText(R.id.v_info_text, file.value);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_info, viewGroup);
    }
}
