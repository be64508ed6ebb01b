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

    // Other names the dialogs use for the same members: data is the items list, and a click
    // listener set under any of the listener names below is used when onItemClickListener (or
    // itemLongClickListener) is not set.
    public List<T> data;

    public ItemClickListener listener;

    public ItemClickListener itemClickListener;

    public ItemClickListener itemListener;

    public ItemClickListener clickListener;

    public ItemLongClickListener longClickListener;

    public ItemLongClickListener onItemLongClickListener;

    public ItemHolder() {
        this.items = new ArrayList<T>();
        this.data = this.items;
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
                ItemClickListener click = clickTarget();
                if (position != RecyclerView.NO_POSITION && click != null) {
                    click.onItemClick(ItemHolder.this, view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getBindingAdapterPosition();
                ItemLongClickListener longClick = itemLongClickListener != null ? itemLongClickListener
                        : longClickListener != null ? longClickListener : onItemLongClickListener;
                if (position != RecyclerView.NO_POSITION && longClick != null) {
                    return longClick.onItemLongClick(ItemHolder.this, view, position);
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
        data = items;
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

    /** The click listener in use: onItemClickListener, else one set under another name. */
    protected ItemClickListener clickTarget() {
        return onItemClickListener != null ? onItemClickListener : listener != null ? listener
                : itemClickListener != null ? itemClickListener : itemListener != null ? itemListener : clickListener;
    }

    // Other names callers use for the same calls.
    public void addData(T item) {
        addItem(item);
    }

    public void appendItem(T item) {
        addItem(item);
    }

    public void setData(int position, T item) {
        setItem(position, item);
    }

    public void setList(List<T> list) {
        setItems(list);
    }

    public void setNewData(List<T> list) {
        setItems(list);
    }

    public void replaceData(List<T> list) {
        setItems(list);
    }

    public int getDataSize() {
        return getItemCount();
    }

    public int getDataCount() {
        return getItemCount();
    }

    public int dataCount() {
        return getItemCount();
    }

    public int dataSize() {
        return getItemCount();
    }

    public int itemCount() {
        return getItemCount();
    }

    public int getCount() {
        return getItemCount();
    }
}
