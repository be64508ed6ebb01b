package app.filemanager;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ServiceListDialog: the app label of each service or admin and whether it is on. A click
 * goes to listener with the row's position.
 */
public final class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onServiceClick(int position);
    }

    public final ArrayList items = new ArrayList();
    public Listener listener;

    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void updateItem(int position, ServiceItem item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(24, 16, 24, 16);
        row.setTextColor(Color.WHITE);
        row.setFocusable(true);
        row.setClickable(true);
        row.setBackgroundResource(R.drawable.h4_button);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceItem item = (ServiceItem) items.get(position);
        TextView row = (TextView) holder.itemView;
        PackageManager pm = row.getContext().getPackageManager();
        CharSequence label = item.resolveInfo.loadLabel(pm);
        row.setText(label + "    " + (item.enabled ? "已开启" : "已关闭") + "\n" + item.componentName());
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServiceClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
