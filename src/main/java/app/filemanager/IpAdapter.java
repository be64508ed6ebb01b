/*
 * Shows saved peers in item_ip rows, one per pair object from the list. The second string is shown
 * as the name and the first as the address.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.drive.task.StringPair;

/**
 * Binds the saved peers (ip, name) into item_ip.
 */
public final class IpAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder holder = (BaseHolder) viewHolder;
        // The rows are ConfigStore.config.itemList's peers (app.functional.Pair: ip, name).
        StringPair pair = new StringPair((String) ((app.functional.Pair) obj).first, (String) ((app.functional.Pair) obj).second);
        holder.setText(R.id.v_name, pair.second);
        holder.setText(R.id.v_ip, pair.first);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_ip, viewGroup);
    }
}
