package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the list adapters: holds the items, lets the subclass create and bind its holders, and
 * wires click, long-click and key listeners on every row. Each list change fires the matching
 * notifyItem* call.
 */
public abstract class ItemHolder<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items;

    public ItemClickListener onItemClickListener;

    public ItemLongClickListener itemLongClickListener;

    public View.OnKeyListener onKeyListener;

    public ItemHolder() {
        this.items = new ArrayList<T>();
    }

    public abstract VH onCreateHolder(Context context, ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, int position, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateHolder(parent.getContext(), parent, viewType);
        bindListeners(holder);
        return holder;
    }

    /** Sets the adapter's listeners on the row; a click on an unbound row (position -1) is ignored. */
    protected void bindListeners(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(ItemHolder.this, view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(ItemHolder.this, view, position);
                }
                return false;
            }
        });
        if (onKeyListener != null) {
            holder.itemView.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindHolder(holder, position, items.get(position));
    }

    /** Replaces the whole list (a null list empties it). */
    public void setItems(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(Collection<? extends T> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public T removeAt(int position) {
        T removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void swap(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemChanged(from);
        notifyItemChanged(to);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
